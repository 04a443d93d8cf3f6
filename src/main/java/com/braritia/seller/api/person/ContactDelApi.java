/*
 * Deletes a saved contact. BaseApi gets the delete path and the listener, and the reply is parsed
 * as the plain BaseResEntity.
 */
package com.braritia.seller.api.person;

import com.lorlalia.http.BaseRequest;
import com.braritia.seller.api.BaseApi;
import com.braritia.seller.apientity.BaseResEntity;

/**
 * 删除常用联系人
 *
 */
public class ContactDelApi extends BaseApi<BaseResEntity> {

    public ContactDelApi(BaseRequest.RequestListener<BaseResEntity> mRequestListener) {
        super("contact/delete", mRequestListener);
    }

    @Override
    protected Class<BaseResEntity> getResponseClass() {
        return BaseResEntity.class;
    }

}
