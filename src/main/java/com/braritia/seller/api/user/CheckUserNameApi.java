/*
 * Binds the "/user/sentenced" endpoint to BaseApi, with responses typed as CheckUserNameResEntity
 * for the caller's listener of the same type.
 */
package com.braritia.seller.api.user;

import com.lorlalia.http.BaseRequest;
import com.braritia.seller.api.BaseApi;
import com.braritia.seller.apientity.user.CheckUserNameResEntity;

/**
 * 检测用户名
 *
 */
public class CheckUserNameApi extends BaseApi<CheckUserNameResEntity> {

    public CheckUserNameApi(BaseRequest.RequestListener<CheckUserNameResEntity> mRequestListener) {
        super("/user/sentenced", mRequestListener);
    }

    /**
     * Supplies the response class; it has to agree with the class's generic argument.
     */
    @Override
    protected Class<CheckUserNameResEntity> getResponseClass() {
        return CheckUserNameResEntity.class;
    }

}
