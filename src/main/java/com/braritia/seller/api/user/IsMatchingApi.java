/*
 * Binds "/user/isMatching" to BaseApi. The constructor fixes the path and listener, and
 * getResponseClass fixes the response type to IsMatchingResEntity.
 */
package com.braritia.seller.api.user;

import com.lorlalia.http.BaseRequest;
import com.braritia.seller.api.BaseApi;
import com.braritia.seller.apientity.user.IsMatchingResEntity;

/**
 * 是否匹配校验
 *
 */
public class IsMatchingApi extends BaseApi<IsMatchingResEntity> {

    public IsMatchingApi(BaseRequest.RequestListener<IsMatchingResEntity> mRequestListener) {
        super("/user/isMatching", mRequestListener);
    }

    /**
     * Must stay consistent with BaseApi's generic argument.
     */
    @Override
    protected Class<IsMatchingResEntity> getResponseClass() {
        return IsMatchingResEntity.class;
    }

}
