/*
 * Sends to order/updateOtherInfo and parses the reply as a plain BaseResEntity, so callers read
 * only success and message.
 */
package com.braritia.seller.api.order;

import com.braritia.seller.api.BaseApi;
import com.braritia.seller.apientity.BaseResEntity;

public class OtherUpdateApi extends BaseApi<BaseResEntity> {
    public OtherUpdateApi(RequestListener<BaseResEntity> mRequestListener) {
        super("order/updateOtherInfo",  mRequestListener);
    }

    @Override
    protected Class<BaseResEntity> getResponseClass() {
        return BaseResEntity.class;
    }
}
