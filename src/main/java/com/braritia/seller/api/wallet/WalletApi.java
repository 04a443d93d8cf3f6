/*
 * Binds "settlement/getAccountInfo" to BaseApi, with responses typed as WalletResEntity for the
 * caller's listener.
 */
package com.braritia.seller.api.wallet;

import com.lorlalia.http.BaseRequest;
import com.braritia.seller.api.BaseApi;
import com.braritia.seller.apientity.wallet.WalletResEntity;

/**
 * 个人钱包详情查询
 *
 */
public class WalletApi extends BaseApi<WalletResEntity> {

    public WalletApi(BaseRequest.RequestListener<WalletResEntity> mRequestListener) {
        super("settlement/getAccountInfo", mRequestListener);
    }

    /**
     * Must match the generic argument WalletResEntity.
     */
    @Override
    protected Class<WalletResEntity> getResponseClass() {
        return WalletResEntity.class;
    }

}
