/*
 * Fetches saved contacts. The reply class is ContactResEntity, which matches the listener's type;
 * its body holds totalPages and contactsList.
 */
package com.braritia.seller.api.person;

import com.lorlalia.http.BaseRequest;
import com.braritia.seller.api.BaseApi;
import com.braritia.seller.apientity.person.ContactResEntity;

/**
 * 常用联系人列表
 *
 */
public class ContactApi extends BaseApi<ContactResEntity> {

    public ContactApi(BaseRequest.RequestListener<ContactResEntity> mRequestListener) {
        super("contact/list", mRequestListener);
    }

    @Override
    protected Class<ContactResEntity> getResponseClass() {
        return ContactResEntity.class;
    }

}
