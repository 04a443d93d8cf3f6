/*
 * Sends to order/getOrdersByReseller through BaseApi; the reply is parsed into OrderListResEntity
 * and passed to the listener.
 */
package com.braritia.seller.api.order;

import com.braritia.seller.api.BaseApi;
import com.braritia.seller.apientity.order.OrderListResEntity;

public class OrderListApi extends BaseApi<OrderListResEntity> {
    public OrderListApi(RequestListener<OrderListResEntity> mRequestListener) {
        super("order/getOrdersByReseller", mRequestListener);
    }

    @Override
    protected Class<OrderListResEntity> getResponseClass() {
        return OrderListResEntity.class;
    }
}
