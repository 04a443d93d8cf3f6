/*
 * Request payload carrying a single numeric contact id as its only own field.
 */
package com.braritia.seller.apientity.person;

import com.braritia.seller.apientity.BaseReqEntity;

public class ContactDefReqEntity extends BaseReqEntity{

    /** 联系人id */
    public long contactId;
}
