/*
 * Requests the product/getCity method path through BaseApi and parses the reply into
 * CityResEntity; the request body comes from setReqEntity.
 */
package com.braritia.seller.api.home;

import com.braritia.seller.api.BaseApi;
import com.braritia.seller.apientity.home.CityResEntity;

public class CityApi extends BaseApi<CityResEntity> {
    public CityApi(RequestListener<CityResEntity> mRequestListener) {
        super("product/getCity", mRequestListener);
    }

    @Override
    protected Class<CityResEntity> getResponseClass() {
        return CityResEntity.class;
    }
}
