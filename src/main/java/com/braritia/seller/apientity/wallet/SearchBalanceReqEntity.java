/*
 * Paged request data filtering on spuName text.
 */
package com.braritia.seller.apientity.wallet;

import com.braritia.seller.apientity.BaseReqEntity;

public class SearchBalanceReqEntity extends BaseReqEntity {
	public int pageNo;
	public int pageSize;
	public String spuName;
}
