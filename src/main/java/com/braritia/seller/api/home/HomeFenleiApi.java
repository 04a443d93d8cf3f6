/*
 * Requests home/getIcons through BaseApi and parses the JSON reply into HomeFenleiResEntity before
 * it reaches the listener.
 */
package com.braritia.seller.api.home;

import com.braritia.seller.api.BaseApi;
import com.braritia.seller.apientity.home.HomeFenleiResEntity;

public class HomeFenleiApi extends BaseApi<HomeFenleiResEntity> {
    public HomeFenleiApi(RequestListener<HomeFenleiResEntity> mRequestListener) {
        super("home/getIcons", mRequestListener);
    }

    @Override
    protected Class<HomeFenleiResEntity> getResponseClass() {
        return HomeFenleiResEntity.class;
    }
}
