/*
 * Binds "settlement/getAccountDetailFlow" to BaseApi, with responses typed as TradeResEntity for
 * the caller's listener.
 */
package com.braritia.seller.api.wallet;

import com.lorlalia.http.BaseRequest;
import com.braritia.seller.api.BaseApi;
import com.braritia.seller.apientity.wallet.TradeResEntity;

/**
 * 交易流水明细查询
 *
 */
public class TradeApi extends BaseApi<TradeResEntity> {

    public TradeApi(BaseRequest.RequestListener<TradeResEntity> mRequestListener) {
        super("settlement/getAccountDetailFlow", mRequestListener);
    }

    /**
     * Must agree with BaseApi's generic argument.
     */
    @Override
    protected Class<TradeResEntity> getResponseClass() {
        return TradeResEntity.class;
    }

}
