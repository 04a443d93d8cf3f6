/*
 * Binds "wallet/bindIdCard" to BaseApi and reads its reply as the generic BaseResEntity.
 */
package com.braritia.seller.api.wallet;

import com.lorlalia.http.BaseRequest;
import com.braritia.seller.api.BaseApi;
import com.braritia.seller.apientity.BaseResEntity;

/**
 * 绑定用户银行卡
 *
 */
public class CardApi extends BaseApi<BaseResEntity> {

    public CardApi(BaseRequest.RequestListener<BaseResEntity> mRequestListener) {
        super("wallet/bindIdCard", mRequestListener);
    }

    /**
     * Returns the base entity class, matching the generic argument.
     */
    @Override
    protected Class<BaseResEntity> getResponseClass() {
        return BaseResEntity.class;
    }

}
