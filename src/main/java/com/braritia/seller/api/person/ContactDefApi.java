/*
 * Marks a saved contact as the default. BaseApi gets the path and the listener, and the reply is
 * parsed as plain BaseResEntity.
 */
package com.braritia.seller.api.person;

import com.lorlalia.http.BaseRequest;
import com.braritia.seller.api.BaseApi;
import com.braritia.seller.apientity.BaseResEntity;

/**
 * 设置默认联系人
 *
 */
public class ContactDefApi extends BaseApi<BaseResEntity> {

    public ContactDefApi(BaseRequest.RequestListener<BaseResEntity> mRequestListener) {
        super("contact/setDefault", mRequestListener);
    }

    @Override
    protected Class<BaseResEntity> getResponseClass() {
        return BaseResEntity.class;
    }

}
