/*
 * Lists the products under one scenic spot. BaseApi gets the path and the listener, and the reply
 * is parsed as GetSpuListByScenceResEntity, matching the listener's type.
 */
package com.braritia.seller.api.product;

import com.lorlalia.http.BaseRequest;
import com.braritia.seller.api.BaseApi;
import com.braritia.seller.apientity.product.GetSpuListByScenceResEntity;

/**
 * 景区下的产品列表
 *
 */
public class GetSpuListByScenceApi extends BaseApi<GetSpuListByScenceResEntity> {

    public GetSpuListByScenceApi(BaseRequest.RequestListener<GetSpuListByScenceResEntity> mRequestListener) {
        super("product/getSpuListByScence", mRequestListener);
    }

    @Override
    protected Class<GetSpuListByScenceResEntity> getResponseClass() {
        return GetSpuListByScenceResEntity.class;
    }

}
