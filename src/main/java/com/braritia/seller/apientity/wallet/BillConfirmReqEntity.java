/*
 * Request data naming one sellCheckingId, the value BillResEntity exposes as checkingNum.
 */
package com.braritia.seller.apientity.wallet;

import com.braritia.seller.apientity.BaseReqEntity;

public class BillConfirmReqEntity extends BaseReqEntity {
    public String sellCheckingId;
}
