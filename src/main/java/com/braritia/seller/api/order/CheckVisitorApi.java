/*
 * Sends to order/checkIdCard and parses the reply as a plain BaseResEntity, so only the base
 * response fields come back.
 */
package com.braritia.seller.api.order;

import com.braritia.seller.api.BaseApi;
import com.braritia.seller.apientity.BaseResEntity;

public class CheckVisitorApi extends BaseApi<BaseResEntity> {
    public CheckVisitorApi(RequestListener<BaseResEntity> mRequestListener) {
        super("order/checkIdCard",  mRequestListener);
    }

    @Override
    protected Class<BaseResEntity> getResponseClass() {
        return BaseResEntity.class;
    }
}
