/*
 * Binds "/user/updatePasswordWithCode" to BaseApi. Responses are typed as
 * UpdatePasswordWithCodeResEntity and go to a listener of that type.
 */
package com.braritia.seller.api.user;

import com.lorlalia.http.BaseRequest;
import com.braritia.seller.api.BaseApi;
import com.braritia.seller.apientity.user.UpdatePasswordWithCodeResEntity;

/**
 * 通过验证码修改密码
 *
 */
public class UpdatePasswordWithCodeApi extends BaseApi<UpdatePasswordWithCodeResEntity> {

    public UpdatePasswordWithCodeApi(BaseRequest.RequestListener<UpdatePasswordWithCodeResEntity> mRequestListener) {
        super("/user/updatePasswordWithCode", mRequestListener);
    }

    /**
     * Must match the class's generic argument.
     */
    @Override
    protected Class<UpdatePasswordWithCodeResEntity> getResponseClass() {
        return UpdatePasswordWithCodeResEntity.class;
    }

}
