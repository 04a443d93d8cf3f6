/*
 * Deletes a saved address. BaseApi gets the delete path and the listener, and the reply is parsed
 * as the plain BaseResEntity.
 */
package com.braritia.seller.api.person;

import com.lorlalia.http.BaseRequest;
import com.braritia.seller.api.BaseApi;
import com.braritia.seller.apientity.BaseResEntity;

/**
 * 删除常用地址
 *
 */
public class AddressDelApi extends BaseApi<BaseResEntity> {

    public AddressDelApi(BaseRequest.RequestListener<BaseResEntity> mRequestListener) {
        super("address/delete", mRequestListener);
    }

    @Override
    protected Class<BaseResEntity> getResponseClass() {
        return BaseResEntity.class;
    }

}
