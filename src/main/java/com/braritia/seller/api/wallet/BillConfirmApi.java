/*
 * Calls one of several "settlement/" endpoints chosen by the caller and reads the reply as a plain
 * BaseResEntity.
 */
package com.braritia.seller.api.wallet;

import com.lorlalia.http.BaseRequest;
import com.braritia.seller.api.BaseApi;
import com.braritia.seller.apientity.BaseResEntity;

/**
 * 账单确认或拒绝
 *
 */
public class BillConfirmApi extends BaseApi<BaseResEntity> {

    /**
     * The path is "settlement/" plus api, so "x" gives "settlement/x". A null api throws
     * NullPointerException from concat.
     */
    public BillConfirmApi(String api, BaseRequest.RequestListener<BaseResEntity> mRequestListener) {
        super("settlement/".concat(api), mRequestListener);
    }

    @Override
    protected Class<BaseResEntity> getResponseClass() {
        return BaseResEntity.class;
    }

}
