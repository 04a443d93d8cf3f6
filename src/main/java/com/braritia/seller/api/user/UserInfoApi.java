/*
 * Binds "user/getUserInfo" to BaseApi, with UserInfoResEntity as the response type delivered to
 * the caller's listener.
 */
package com.braritia.seller.api.user;

import com.lorlalia.http.BaseRequest;
import com.braritia.seller.api.BaseApi;
import com.braritia.seller.apientity.user.UserInfoResEntity;

/**
 * 获取用户信息
 *
 */
public class UserInfoApi extends BaseApi<UserInfoResEntity> {

    public UserInfoApi(BaseRequest.RequestListener<UserInfoResEntity> mRequestListener) {
        super("user/getUserInfo", mRequestListener);
    }

    /**
     * Must agree with BaseApi's generic argument.
     */
    @Override
    protected Class<UserInfoResEntity> getResponseClass() {
        return UserInfoResEntity.class;
    }

}
