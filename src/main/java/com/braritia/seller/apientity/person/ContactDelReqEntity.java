/*
 * Request payload for deleting contacts, with every id joined in one comma-separated string such
 * as "5,9".
 */
package com.braritia.seller.apientity.person;

import com.braritia.seller.apientity.BaseReqEntity;

public class ContactDelReqEntity extends BaseReqEntity{

    /** 需要删除的联系人id，以逗号隔开 */
    public String contactIds;
}
