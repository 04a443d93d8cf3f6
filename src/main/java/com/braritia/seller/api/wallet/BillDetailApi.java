/*
 * Binds "wallet/checkingDetail" to BaseApi. The constructor fixes the path, and responses are
 * typed as BillDetailResEntity.
 */
package com.braritia.seller.api.wallet;

import com.lorlalia.http.BaseRequest;
import com.braritia.seller.api.BaseApi;
import com.braritia.seller.apientity.wallet.BillDetailResEntity;

/**
 * 账单详情
 *
 */
public class BillDetailApi extends BaseApi<BillDetailResEntity> {

    public BillDetailApi(BaseRequest.RequestListener<BillDetailResEntity> mRequestListener) {
        super("wallet/checkingDetail", mRequestListener);
    }

    /**
     * Must agree with the generic argument given to BaseApi.
     */
    @Override
    protected Class<BillDetailResEntity> getResponseClass() {
        return BillDetailResEntity.class;
    }

}
