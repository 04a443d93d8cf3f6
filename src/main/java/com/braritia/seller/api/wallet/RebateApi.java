/*
 * Binds "settlement/listMyRebate" to BaseApi. Responses are typed as RebateResEntity, which
 * SearchRebateApi shares.
 */
package com.braritia.seller.api.wallet;

import com.lorlalia.http.BaseRequest;
import com.braritia.seller.api.BaseApi;
import com.braritia.seller.apientity.wallet.RebateResEntity;

/**
 * 分销明细查询
 *
 */
public class RebateApi extends BaseApi<RebateResEntity> {

    public RebateApi(BaseRequest.RequestListener<RebateResEntity> mRequestListener) {
        super("settlement/listMyRebate", mRequestListener);
    }

    /**
     * Must stay consistent with the generic argument RebateResEntity.
     */
    @Override
    protected Class<RebateResEntity> getResponseClass() {
        return RebateResEntity.class;
    }

}
