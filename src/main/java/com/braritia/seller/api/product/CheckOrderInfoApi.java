/*
 * Checks order details before an order is placed. BaseApi gets the path and the listener, and the
 * reply is parsed as CheckOrderInfoResEntity, the listener's own type.
 */
package com.braritia.seller.api.product;

import com.lorlalia.http.BaseRequest;
import com.braritia.seller.api.BaseApi;
import com.braritia.seller.apientity.product.CheckOrderInfoResEntity;

/**
 * 下单前校验订单信息
 *
 */
public class CheckOrderInfoApi extends BaseApi<CheckOrderInfoResEntity> {

    public CheckOrderInfoApi(BaseRequest.RequestListener<CheckOrderInfoResEntity> mRequestListener) {
        super("order/checkOrderInfo", mRequestListener);
    }

    @Override
    protected Class<CheckOrderInfoResEntity> getResponseClass() {
        return CheckOrderInfoResEntity.class;
    }

}
