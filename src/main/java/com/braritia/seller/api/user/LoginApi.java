/*
 * Posts a login to "user/login" and, when the reply succeeds and has a body, registers the
 * logged-in user with MerchantApplication.
 */
package com.braritia.seller.api.user;

import com.lorlalia.http.BaseRequest;
import com.braritia.seller.MerchantApplication;
import com.braritia.seller.api.BaseApi;
import com.braritia.seller.apientity.user.LoginReqEntity;
import com.braritia.seller.apientity.user.LoginResEntity;
import com.braritia.seller.info.UserInfo;

/**
 * 登录
 *
 */
public class LoginApi extends BaseApi<LoginResEntity> {

    public LoginApi(BaseRequest.RequestListener<LoginResEntity> mRequestListener) {
        super("user/login", mRequestListener);
    }

    @Override
    protected Class<LoginResEntity> getResponseClass() {
        return LoginResEntity.class;
    }

    /**
     * Parses through BaseApi first. Only when isSuccess() holds and responseBody is non-null does
     * it pair that body with the request's password in a UserInfo and call login; every other
     * reply comes back untouched.
     */
    @Override
    protected LoginResEntity parseResponse(String body) {
        LoginResEntity res = super.parseResponse(body);
        if (res.isSuccess() && res.responseBody != null) {
            // reqEntity must be a LoginReqEntity, or this cast throws ClassCastException.
            LoginReqEntity mLoginReqEntity = (LoginReqEntity) reqEntity;
            UserInfo userInfo = new UserInfo(res.responseBody, mLoginReqEntity.password);
            MerchantApplication.getInstance().login(userInfo);
        }
        return res;
    }
}
