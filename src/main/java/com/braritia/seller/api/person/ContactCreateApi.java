/*
 * Creates a saved contact. BaseApi gets the create path and the listener, and the reply is read as
 * the plain BaseResEntity type.
 */
package com.braritia.seller.api.person;

import com.lorlalia.http.BaseRequest;
import com.braritia.seller.api.BaseApi;
import com.braritia.seller.apientity.BaseResEntity;

/**
 * 新增常用联系人
 *
 */
public class ContactCreateApi extends BaseApi<BaseResEntity> {

    public ContactCreateApi(BaseRequest.RequestListener<BaseResEntity> mRequestListener) {
        super("contact/create", mRequestListener);
    }

    @Override
    protected Class<BaseResEntity> getResponseClass() {
        return BaseResEntity.class;
    }

}
