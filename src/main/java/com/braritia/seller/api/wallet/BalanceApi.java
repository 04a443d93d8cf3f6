/*
 * Binds "settlement/listAccountDetail" to BaseApi. Responses are typed as BalanceResEntity, the
 * same entity SearchBalanceApi uses.
 */
package com.braritia.seller.api.wallet;

import com.lorlalia.http.BaseRequest;
import com.braritia.seller.api.BaseApi;
import com.braritia.seller.apientity.wallet.BalanceResEntity;

/**
 * 个人钱包明细查询
 *
 */
public class BalanceApi extends BaseApi<BalanceResEntity> {

    public BalanceApi(BaseRequest.RequestListener<BalanceResEntity> mRequestListener) {
        super("settlement/listAccountDetail", mRequestListener);
    }

    /**
     * Changing this affects only this endpoint, not SearchBalanceApi.
     */
    @Override
    protected Class<BalanceResEntity> getResponseClass() {
        return BalanceResEntity.class;
    }

}
