/*
 * Binds "wallet/queryWithdrawals" to BaseApi, with responses typed as CashResEntity for the
 * caller's listener.
 */
package com.braritia.seller.api.wallet;

import com.lorlalia.http.BaseRequest;
import com.braritia.seller.api.BaseApi;
import com.braritia.seller.apientity.wallet.CashResEntity;

/**
 * 提现查询接口
 *
 */
public class CashApi extends BaseApi<CashResEntity> {

    public CashApi(BaseRequest.RequestListener<CashResEntity> mRequestListener) {
        super("wallet/queryWithdrawals", mRequestListener);
    }

    /**
     * Must match the generic argument CashResEntity.
     */
    @Override
    protected Class<CashResEntity> getResponseClass() {
        return CashResEntity.class;
    }

}
