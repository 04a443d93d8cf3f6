/*
 * Sends the order payment. BaseApi gets the pay method path and the listener, and PayResEntity is
 * named as the reply class, the same type the listener takes.
 */
package com.braritia.seller.api.pay;

import com.braritia.seller.api.BaseApi;
import com.braritia.seller.apientity.pay.PayResEntity;

/**
 * 订单支付
 */
public class PayApi extends BaseApi<PayResEntity> {
    public PayApi(RequestListener<PayResEntity> mRequestListener) {
        super("pay/payOrder", mRequestListener);
    }

    @Override
    protected Class<PayResEntity> getResponseClass() {
        return PayResEntity.class;
    }
}
