/*
 * Binds "wallet/queryWithdrawalsHistory" to BaseApi. Responses are typed as CashHisResEntity,
 * separate from CashApi's entity.
 */
package com.braritia.seller.api.wallet;

import com.lorlalia.http.BaseRequest;
import com.braritia.seller.api.BaseApi;
import com.braritia.seller.apientity.wallet.CashHisResEntity;

/**
 * 提现历史查询接口
 *
 */
public class CashHisApi extends BaseApi<CashHisResEntity> {

    public CashHisApi(BaseRequest.RequestListener<CashHisResEntity> mRequestListener) {
        super("wallet/queryWithdrawalsHistory", mRequestListener);
    }

    /**
     * Must agree with BaseApi's generic argument.
     */
    @Override
    protected Class<CashHisResEntity> getResponseClass() {
        return CashHisResEntity.class;
    }

}
