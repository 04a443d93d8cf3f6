/*
 * Binds "wechat/user/createUserbyApp" to BaseApi, with RegisterResEntity as the type handed to the
 * caller's listener.
 */
package com.braritia.seller.api.user;

import com.lorlalia.http.BaseRequest;
import com.braritia.seller.api.BaseApi;
import com.braritia.seller.apientity.user.RegisterResEntity;

/**
 * 注册
 *
 */
public class RegisterApi extends BaseApi<RegisterResEntity> {

    public RegisterApi(BaseRequest.RequestListener<RegisterResEntity> mRequestListener) {
        super("wechat/user/createUserbyApp", mRequestListener);
    }

    /**
     * Tells BaseApi which class this endpoint's responses take.
     */
    @Override
    protected Class<RegisterResEntity> getResponseClass() {
        return RegisterResEntity.class;
    }

}
