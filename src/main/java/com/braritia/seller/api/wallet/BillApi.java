/*
 * Binds "wallet/myCheckings" to BaseApi, with responses typed as BillResEntity for the caller's
 * listener.
 */
package com.braritia.seller.api.wallet;

import com.lorlalia.http.BaseRequest;
import com.braritia.seller.api.BaseApi;
import com.braritia.seller.apientity.wallet.BillResEntity;

/**
 * 账单明细查询
 *
 */
public class BillApi extends BaseApi<BillResEntity> {

    public BillApi(BaseRequest.RequestListener<BillResEntity> mRequestListener) {
        super("wallet/myCheckings", mRequestListener);
    }

    /**
     * Must match the generic argument BillResEntity.
     */
    @Override
    protected Class<BillResEntity> getResponseClass() {
        return BillResEntity.class;
    }

}
