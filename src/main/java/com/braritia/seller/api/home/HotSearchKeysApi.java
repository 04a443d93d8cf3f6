/*
 * Requests home/getSearchKeys through BaseApi and parses the reply into HotSearchKeysResEntity,
 * with any request body taken from setReqEntity.
 */
package com.braritia.seller.api.home;

import com.braritia.seller.api.BaseApi;
import com.braritia.seller.apientity.home.HotSearchKeysResEntity;

public class HotSearchKeysApi extends BaseApi<HotSearchKeysResEntity> {
    public HotSearchKeysApi(RequestListener<HotSearchKeysResEntity> mRequestListener) {
        super("home/getSearchKeys", mRequestListener);
    }

    @Override
    protected Class<HotSearchKeysResEntity> getResponseClass() {
        return HotSearchKeysResEntity.class;
    }
}
