/*
 * Request data carrying one customer string on top of BaseReqEntity.
 */
package com.braritia.seller.apientity.wallet;

import com.braritia.seller.apientity.BaseReqEntity;

public class CashReqEntity extends BaseReqEntity {
	public String customer;
}
