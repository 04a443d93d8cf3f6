/*
 * Binds the "/user/checkCode" endpoint to BaseApi. The caller's listener is typed to
 * CheckCodeResEntity, the class this endpoint's responses are read as.
 */
package com.braritia.seller.api.user;

import com.lorlalia.http.BaseRequest;
import com.braritia.seller.api.BaseApi;
import com.braritia.seller.apientity.user.CheckCodeResEntity;

/**
 * 验证码验证
 *
 */
public class CheckCodeApi extends BaseApi<CheckCodeResEntity> {

    public CheckCodeApi(BaseRequest.RequestListener<CheckCodeResEntity> mRequestListener) {
        super("/user/checkCode", mRequestListener);
    }

    /**
     * Must match the generic argument CheckCodeResEntity given to BaseApi.
     */
    @Override
    protected Class<CheckCodeResEntity> getResponseClass() {
        return CheckCodeResEntity.class;
    }

}
