/*
 * Binds "/user/sendCodeWithMobile" to BaseApi. The constructor fixes path and listener, and
 * responses are typed as SendCodeWithMobileResEntity.
 */
package com.braritia.seller.api.user;

import com.lorlalia.http.BaseRequest;
import com.braritia.seller.api.BaseApi;
import com.braritia.seller.apientity.user.SendCodeWithMobileResEntity;

/**
 * 验证码发送
 *
 */
public class SendCodeWithMobileApi extends BaseApi<SendCodeWithMobileResEntity> {

    public SendCodeWithMobileApi(BaseRequest.RequestListener<SendCodeWithMobileResEntity> mRequestListener) {
        super("/user/sendCodeWithMobile", mRequestListener);
    }

    /**
     * Must agree with the generic argument passed to BaseApi.
     */
    @Override
    protected Class<SendCodeWithMobileResEntity> getResponseClass() {
        return SendCodeWithMobileResEntity.class;
    }

}
