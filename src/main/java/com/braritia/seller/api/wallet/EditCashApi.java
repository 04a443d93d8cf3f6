/*
 * Binds "wallet/withdrawals" to BaseApi, with responses typed as EditCashResEntity for a listener
 * of that type.
 */
package com.braritia.seller.api.wallet;

import com.lorlalia.http.BaseRequest;
import com.braritia.seller.api.BaseApi;
import com.braritia.seller.apientity.wallet.EditCashResEntity;

/**
 * 提现接口
 *
 */
public class EditCashApi extends BaseApi<EditCashResEntity> {

    public EditCashApi(BaseRequest.RequestListener<EditCashResEntity> mRequestListener) {
        super("wallet/withdrawals", mRequestListener);
    }

    /**
     * Must match the class's generic argument.
     */
    @Override
    protected Class<EditCashResEntity> getResponseClass() {
        return EditCashResEntity.class;
    }

}
