/*
 * Sends to order/updateTouristInfo and parses the reply as a plain BaseResEntity; the update data
 * travels in the signed request entity.
 */
package com.braritia.seller.api.order;

import com.braritia.seller.api.BaseApi;
import com.braritia.seller.apientity.BaseResEntity;

public class VisitorUpdateApi extends BaseApi<BaseResEntity> {
    public VisitorUpdateApi(RequestListener<BaseResEntity> mRequestListener) {
        super("order/updateTouristInfo",  mRequestListener);
    }

    @Override
    protected Class<BaseResEntity> getResponseClass() {
        return BaseResEntity.class;
    }
}
