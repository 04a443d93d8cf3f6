/*
 * Updates a saved address. BaseApi gets the update path and the listener, and the reply is parsed
 * as the plain BaseResEntity.
 */
package com.braritia.seller.api.person;

import com.lorlalia.http.BaseRequest;
import com.braritia.seller.api.BaseApi;
import com.braritia.seller.apientity.BaseResEntity;

/**
 * 修改常用地址
 *
 */
public class AddressUpdateApi extends BaseApi<BaseResEntity> {

    public AddressUpdateApi(BaseRequest.RequestListener<BaseResEntity> mRequestListener) {
        super("address/update", mRequestListener);
    }

    @Override
    protected Class<BaseResEntity> getResponseClass() {
        return BaseResEntity.class;
    }

}
