/*
 * Sends a signed request to the seachByThirdAPI/searchAddress method path and parses the reply
 * into SearchAddressResEntity through the shared BaseApi pipeline.
 */
package com.braritia.seller.api.general;

import com.braritia.seller.api.BaseApi;
import com.braritia.seller.apientity.general.SearchAddressResEntity;

public class SearchAddressApi extends BaseApi<SearchAddressResEntity> {
    public SearchAddressApi(RequestListener<SearchAddressResEntity> mRequestListener) {
        super("seachByThirdAPI/searchAddress", mRequestListener);
    }

    @Override
    protected Class<SearchAddressResEntity> getResponseClass() {
        return SearchAddressResEntity.class;
    }
}
