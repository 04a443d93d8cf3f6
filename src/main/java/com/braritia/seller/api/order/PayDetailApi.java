/*
 * Sends to order/paymentDetails through BaseApi and parses the reply into PayDetailResEntity for
 * the listener.
 */
package com.braritia.seller.api.order;

import com.braritia.seller.api.BaseApi;
import com.braritia.seller.apientity.order.PayDetailResEntity;

public class PayDetailApi extends BaseApi<PayDetailResEntity> {
    public PayDetailApi(RequestListener<PayDetailResEntity> mRequestListener) {
        super("order/paymentDetails", mRequestListener);
    }

    @Override
    protected Class<PayDetailResEntity> getResponseClass() {
        return PayDetailResEntity.class;
    }
}
