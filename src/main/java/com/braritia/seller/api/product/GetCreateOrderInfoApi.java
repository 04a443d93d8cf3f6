/*
 * Loads the data needed to fill in a new order. BaseApi gets the path and the listener, and the
 * reply is parsed as GetCreateOrderInfoResEntity, matching the listener's type.
 */
package com.braritia.seller.api.product;

import com.lorlalia.http.BaseRequest;
import com.braritia.seller.api.BaseApi;
import com.braritia.seller.apientity.product.GetCreateOrderInfoResEntity;

/**
 * 下单信息查询
 *
 */
public class GetCreateOrderInfoApi extends BaseApi<GetCreateOrderInfoResEntity> {

    public GetCreateOrderInfoApi(BaseRequest.RequestListener<GetCreateOrderInfoResEntity> mRequestListener) {
        super("order/getCreateOrderInfo", mRequestListener);
    }

    @Override
    protected Class<GetCreateOrderInfoResEntity> getResponseClass() {
        return GetCreateOrderInfoResEntity.class;
    }

}
