/*
 * Request data identifying one record by its id string.
 */
package com.braritia.seller.apientity.wallet;

import com.braritia.seller.apientity.BaseReqEntity;

public class BillDetailReqEntity extends BaseReqEntity {
    public String id;
}
