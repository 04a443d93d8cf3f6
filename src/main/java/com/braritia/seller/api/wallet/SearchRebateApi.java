/*
 * Binds "/settlement/searchMyRebate" to BaseApi and reuses RebateResEntity, the response type of
 * RebateApi.
 */
package com.braritia.seller.api.wallet;

import com.lorlalia.http.BaseRequest;
import com.braritia.seller.api.BaseApi;
import com.braritia.seller.apientity.wallet.RebateResEntity;

/**
 * 分销单单条查询
 *
 */
public class SearchRebateApi extends BaseApi<RebateResEntity> {

    public SearchRebateApi(BaseRequest.RequestListener<RebateResEntity> mRequestListener) {
        super("/settlement/searchMyRebate", mRequestListener);
    }

    /**
     * Shares its response class with RebateApi.
     */
    @Override
    protected Class<RebateResEntity> getResponseClass() {
        return RebateResEntity.class;
    }

}
