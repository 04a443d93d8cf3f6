/*
 * Sends to order/getOrderDetailByReseller through BaseApi and parses the reply into
 * OrderDetailResEntity, with the request body supplied through setReqEntity.
 */
package com.braritia.seller.api.order;

import com.braritia.seller.api.BaseApi;
import com.braritia.seller.apientity.order.OrderDetailResEntity;

public class OrderDetailApi extends BaseApi<OrderDetailResEntity> {
    public OrderDetailApi(RequestListener<OrderDetailResEntity> mRequestListener) {
        super("order/getOrderDetailByReseller", mRequestListener);
    }

    @Override
    protected Class<OrderDetailResEntity> getResponseClass() {
        return OrderDetailResEntity.class;
    }
}
