/*
 * Saves changed shop details. BaseApi gets the update path and the listener, and the reply is read
 * as the plain BaseResEntity type.
 */
package com.braritia.seller.api.person;

import com.lorlalia.http.BaseRequest;
import com.braritia.seller.api.BaseApi;
import com.braritia.seller.apientity.BaseResEntity;

/**
 * 修改微店信息
 *
 */
public class WeShopUpdateApi extends BaseApi<BaseResEntity> {

    public WeShopUpdateApi(BaseRequest.RequestListener<BaseResEntity> mRequestListener) {
        super("microshop/updateMicroshop", mRequestListener);
    }

    @Override
    protected Class<BaseResEntity> getResponseClass() {
        return BaseResEntity.class;
    }

}
