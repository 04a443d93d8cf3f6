/*
 * Binds "wechat/user/saveWechatUser" to BaseApi, using the generic BaseResEntity rather than an
 * endpoint-specific response entity.
 */
package com.braritia.seller.api.user;

import com.lorlalia.http.BaseRequest;
import com.braritia.seller.api.BaseApi;
import com.braritia.seller.apientity.BaseResEntity;

/**
 * 补充信息
 *
 */
public class SuppApi extends BaseApi<BaseResEntity> {

    public SuppApi(BaseRequest.RequestListener<BaseResEntity> mRequestListener) {
        super("wechat/user/saveWechatUser", mRequestListener);
    }

    /**
     * Returns the plain base entity class, matching the generic argument.
     */
    @Override
    protected Class<BaseResEntity> getResponseClass() {
        return BaseResEntity.class;
    }

}
