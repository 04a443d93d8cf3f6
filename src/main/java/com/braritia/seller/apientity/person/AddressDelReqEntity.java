/*
 * Request payload for deleting addresses, sending every id joined in one comma-separated string
 * such as "3,7,12".
 */
package com.braritia.seller.apientity.person;

import com.braritia.seller.apientity.BaseReqEntity;

public class AddressDelReqEntity extends BaseReqEntity{

    /** 需要删除的地址id，以逗号隔开 */
    public String addressIds;
}
