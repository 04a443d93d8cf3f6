/*
 * Paged request data for one customer string, with page number and size.
 */
package com.braritia.seller.apientity.wallet;

import com.braritia.seller.apientity.BaseReqEntity;

public class CashHisReqEntity extends BaseReqEntity {
	public String customer;
    public int pageNO;
    public int pageSize;
}
