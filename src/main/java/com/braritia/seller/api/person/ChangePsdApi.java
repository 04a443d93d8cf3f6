/*
 * Changes the user's password. BaseApi gets the update path and the listener, and the reply is
 * parsed as ChangePsdResEntity, the listener's type.
 */
package com.braritia.seller.api.person;

import com.lorlalia.http.BaseRequest;
import com.braritia.seller.api.BaseApi;
import com.braritia.seller.apientity.person.ChangePsdResEntity;

/**
 * 修改密码
 *
 */
public class ChangePsdApi extends BaseApi<ChangePsdResEntity> {

    public ChangePsdApi(BaseRequest.RequestListener<ChangePsdResEntity> mRequestListener) {
        super("user/updatePassword", mRequestListener);
    }

    @Override
    protected Class<ChangePsdResEntity> getResponseClass() {
        return ChangePsdResEntity.class;
    }

}
