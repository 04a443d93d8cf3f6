/*
 * Binds "/settlement/searchAccountBalance" to BaseApi and reuses BalanceResEntity, the response
 * type of BalanceApi.
 */
package com.braritia.seller.api.wallet;

import com.lorlalia.http.BaseRequest;
import com.braritia.seller.api.BaseApi;
import com.braritia.seller.apientity.wallet.BalanceResEntity;

/**
 * 查询个人钱包余额
 *
 */
public class SearchBalanceApi extends BaseApi<BalanceResEntity> {

    public SearchBalanceApi(BaseRequest.RequestListener<BalanceResEntity> mRequestListener) {
        super("/settlement/searchAccountBalance", mRequestListener);
    }

    /**
     * Shares its response class with BalanceApi.
     */
    @Override
    protected Class<BalanceResEntity> getResponseClass() {
        return BalanceResEntity.class;
    }

}
