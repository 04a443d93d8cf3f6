/*
 * Places an order. BaseApi gets the create path and the listener, and the reply is parsed as
 * CreateOrderResEntity, the same type the listener takes.
 */
package com.braritia.seller.api.product;

import com.lorlalia.http.BaseRequest;
import com.braritia.seller.api.BaseApi;
import com.braritia.seller.apientity.product.CreateOrderResEntity;

/**
 * 创建订单
 *
 */
public class CreateOrderApi extends BaseApi<CreateOrderResEntity> {

    public CreateOrderApi(BaseRequest.RequestListener<CreateOrderResEntity> mRequestListener) {
        super("order/createOrder", mRequestListener);
    }

    @Override
    protected Class<CreateOrderResEntity> getResponseClass() {
        return CreateOrderResEntity.class;
    }

}
