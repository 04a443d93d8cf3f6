/*
 * Sends the product/query request through BaseApi and parses the reply into SearchResEntity for
 * the listener.
 */
package com.braritia.seller.api.home;

import com.braritia.seller.api.BaseApi;
import com.braritia.seller.apientity.home.SearchResEntity;

public class SearchApi extends BaseApi<SearchResEntity> {
    public SearchApi(RequestListener<SearchResEntity> mRequestListener) {
        super("product/query",mRequestListener);
    }

    @Override
    protected Class<SearchResEntity> getResponseClass() {
        return SearchResEntity.class;
    }
}
