/*
 * Request payload whose only own field is a merchant's rid string.
 */
package com.braritia.seller.apientity.person;

import com.braritia.seller.apientity.BaseReqEntity;

public class WeShopReqEntity extends BaseReqEntity{

    /** 商家的rid */
    public String rid;
}
