/*
 * Requests home/getHots through BaseApi; the reply is parsed into HomeHotResEntity, and token
 * errors trigger logout before delivery.
 */
package com.braritia.seller.api.home;

import com.braritia.seller.api.BaseApi;
import com.braritia.seller.apientity.home.HomeHotResEntity;

public class HomeHotApi extends BaseApi<HomeHotResEntity> {
    public HomeHotApi(RequestListener<HomeHotResEntity> mRequestListener) {
        super("home/getHots", mRequestListener);
    }

    @Override
    protected Class<HomeHotResEntity> getResponseClass() {
        return HomeHotResEntity.class;
    }
}
