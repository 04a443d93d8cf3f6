/*
 * Reads the shop's details. BaseApi gets the path and the listener, and the reply is parsed as
 * WeShopResEntity, the same type the listener takes.
 */
package com.braritia.seller.api.person;

import com.lorlalia.http.BaseRequest;
import com.braritia.seller.api.BaseApi;
import com.braritia.seller.apientity.person.WeShopResEntity;

/**
 * 微店信息查询
 *
 */
public class WeShopApi extends BaseApi<WeShopResEntity> {

    public WeShopApi(BaseRequest.RequestListener<WeShopResEntity> mRequestListener) {
        super("microshop/getMicroshop", mRequestListener);
    }

    @Override
    protected Class<WeShopResEntity> getResponseClass() {
        return WeShopResEntity.class;
    }

}
