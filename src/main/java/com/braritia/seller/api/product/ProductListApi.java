/*
 * Lists the products of one category. BaseApi gets the path and the listener, and the reply is
 * parsed as ProductListResEntity, the same type the listener takes.
 */
package com.braritia.seller.api.product;

import com.lorlalia.http.BaseRequest;
import com.braritia.seller.api.BaseApi;
import com.braritia.seller.apientity.product.ProductListResEntity;

/**
 * 分类产品列表
 *
 */
public class ProductListApi extends BaseApi<ProductListResEntity> {

    public ProductListApi(BaseRequest.RequestListener<ProductListResEntity> mRequestListener) {
        super("product/getProductList", mRequestListener);
    }

    @Override
    protected Class<ProductListResEntity> getResponseClass() {
        return ProductListResEntity.class;
    }

}
