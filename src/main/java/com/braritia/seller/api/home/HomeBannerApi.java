/*
 * Requests home/getCarousels through the shared BaseApi signing and parsing, returning the reply
 * as a HomeBannerResEntity to the listener.
 */
package com.braritia.seller.api.home;

import com.braritia.seller.api.BaseApi;
import com.braritia.seller.apientity.home.HomeBannerResEntity;

public class HomeBannerApi extends BaseApi<HomeBannerResEntity> {
    public HomeBannerApi(RequestListener<HomeBannerResEntity> mRequestListener) {
        super("home/getCarousels", mRequestListener);
    }

    @Override
    protected Class<HomeBannerResEntity> getResponseClass() {
        return HomeBannerResEntity.class;
    }
}
