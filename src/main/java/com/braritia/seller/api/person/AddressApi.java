/*
 * Fetches the saved address list. The reply class is AddressResEntity, which matches the
 * listener's type; its body holds totalPages and addressList.
 */
package com.braritia.seller.api.person;

import com.lorlalia.http.BaseRequest;
import com.braritia.seller.api.BaseApi;
import com.braritia.seller.apientity.person.AddressResEntity;

/**
 * 常用地址列表
 *
 */
public class AddressApi extends BaseApi<AddressResEntity> {

    public AddressApi(BaseRequest.RequestListener<AddressResEntity> mRequestListener) {
        super("address/list", mRequestListener);
    }

    @Override
    protected Class<AddressResEntity> getResponseClass() {
        return AddressResEntity.class;
    }

}
