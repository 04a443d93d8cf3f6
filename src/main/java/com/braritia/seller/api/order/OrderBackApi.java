/*
 * Sends to settlement/refundMoney and parses the reply as a plain BaseResEntity, leaving the
 * caller to check isSuccess and message.
 */
package com.braritia.seller.api.order;

import com.braritia.seller.api.BaseApi;
import com.braritia.seller.apientity.BaseResEntity;

public class OrderBackApi extends BaseApi<BaseResEntity> {
    public OrderBackApi(RequestListener<BaseResEntity> mRequestListener) {
        super("settlement/refundMoney",  mRequestListener);
    }

    @Override
    protected Class<BaseResEntity> getResponseClass() {
        return BaseResEntity.class;
    }
}
