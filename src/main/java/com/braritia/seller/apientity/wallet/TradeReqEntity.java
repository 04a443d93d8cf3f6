/*
 * Paged request data: an int type plus currentPage and pageSize.
 */
package com.braritia.seller.apientity.wallet;

import com.braritia.seller.apientity.BaseReqEntity;

public class TradeReqEntity extends BaseReqEntity {
	public int type;
	public int currentPage;
	public int pageSize;
}
