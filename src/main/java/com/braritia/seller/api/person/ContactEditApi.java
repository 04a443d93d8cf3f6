/*
 * Edits a saved contact. BaseApi gets the update path and the listener, and the reply is parsed as
 * the plain BaseResEntity.
 */
package com.braritia.seller.api.person;

import com.lorlalia.http.BaseRequest;
import com.braritia.seller.api.BaseApi;
import com.braritia.seller.apientity.BaseResEntity;

/**
 * 修改常用联系人
 *
 */
public class ContactEditApi extends BaseApi<BaseResEntity> {

    public ContactEditApi(BaseRequest.RequestListener<BaseResEntity> mRequestListener) {
        super("contact/update", mRequestListener);
    }

    @Override
    protected Class<BaseResEntity> getResponseClass() {
        return BaseResEntity.class;
    }

}
