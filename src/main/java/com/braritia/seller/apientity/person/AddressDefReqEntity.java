/*
 * Request payload carrying a single numeric address id as its only own field.
 */
package com.braritia.seller.apientity.person;

import com.braritia.seller.apientity.BaseReqEntity;

public class AddressDefReqEntity extends BaseReqEntity{

    /** 地址id */
    public long addressId;
}
