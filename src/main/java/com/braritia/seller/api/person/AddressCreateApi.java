/*
 * Creates a saved address. BaseApi gets the create path and the listener, and the reply is read as
 * the plain BaseResEntity type.
 */
package com.braritia.seller.api.person;

import com.lorlalia.http.BaseRequest;
import com.braritia.seller.api.BaseApi;
import com.braritia.seller.apientity.BaseResEntity;

/**
 * 新增常用地址
 *
 */
public class AddressCreateApi extends BaseApi<BaseResEntity> {

    public AddressCreateApi(BaseRequest.RequestListener<BaseResEntity> mRequestListener) {
        super("address/create", mRequestListener);
    }

    @Override
    protected Class<BaseResEntity> getResponseClass() {
        return BaseResEntity.class;
    }

}
