/*
 * Marks a saved address as the default. BaseApi gets the path and the listener, and the reply is
 * read as the plain BaseResEntity.
 */
package com.braritia.seller.api.person;

import com.lorlalia.http.BaseRequest;
import com.braritia.seller.api.BaseApi;
import com.braritia.seller.apientity.BaseResEntity;

/**
 * 设置默认地址
 *
 */
public class AddressDefApi extends BaseApi<BaseResEntity> {

    public AddressDefApi(BaseRequest.RequestListener<BaseResEntity> mRequestListener) {
        super("address/setDefault", mRequestListener);
    }

    @Override
    protected Class<BaseResEntity> getResponseClass() {
        return BaseResEntity.class;
    }

}
