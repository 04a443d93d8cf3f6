/*
 * Queries a product's stock. BaseApi gets the path and the listener, and the reply is parsed as
 * GetSpuStockListResEntity, the same type the listener takes.
 */
package com.braritia.seller.api.product;

import com.lorlalia.http.BaseRequest;
import com.braritia.seller.api.BaseApi;
import com.braritia.seller.apientity.product.GetSpuStockListResEntity;

/**
 * 产品库存查询
 *
 */
public class GetSpuStockListApi extends BaseApi<GetSpuStockListResEntity> {

    public GetSpuStockListApi(BaseRequest.RequestListener<GetSpuStockListResEntity> mRequestListener) {
        super("product/getSpuStockList", mRequestListener);
    }

    @Override
    protected Class<GetSpuStockListResEntity> getResponseClass() {
        return GetSpuStockListResEntity.class;
    }

}
