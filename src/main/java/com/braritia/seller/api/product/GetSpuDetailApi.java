/*
 * Loads one product's detail. BaseApi gets the path and the listener, and the reply is parsed as
 * GetSpuDetailResEntity, the same type the listener takes.
 */
package com.braritia.seller.api.product;

import com.lorlalia.http.BaseRequest;
import com.braritia.seller.api.BaseApi;
import com.braritia.seller.apientity.product.GetSpuDetailResEntity;

/**
 * 产品详情
 *
 */
public class GetSpuDetailApi extends BaseApi<GetSpuDetailResEntity> {

    public GetSpuDetailApi(BaseRequest.RequestListener<GetSpuDetailResEntity> mRequestListener) {
        super("product/getSpuDetail", mRequestListener);
    }

    @Override
    protected Class<GetSpuDetailResEntity> getResponseClass() {
        return GetSpuDetailResEntity.class;
    }

}
