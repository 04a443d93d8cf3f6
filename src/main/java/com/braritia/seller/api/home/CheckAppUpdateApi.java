/*
 * Sends a signed request to /versionMessage/isversionUpdate, the one path in these requests
 * written with a leading slash, and parses the reply as CheckAppUpdateResEntity.
 */
package com.braritia.seller.api.home;

import com.braritia.seller.api.BaseApi;
import com.braritia.seller.apientity.home.CheckAppUpdateResEntity;

public class CheckAppUpdateApi extends BaseApi<CheckAppUpdateResEntity> {
    public CheckAppUpdateApi(RequestListener<CheckAppUpdateResEntity> mRequestListener) {
        super("/versionMessage/isversionUpdate",  mRequestListener);
    }

    @Override
    protected Class<CheckAppUpdateResEntity> getResponseClass() {
        return CheckAppUpdateResEntity.class;
    }
}
