/*
 * Paged query data with start and end time strings and an int port selector.
 */
package com.braritia.seller.apientity.wallet;

import com.braritia.seller.apientity.BaseReqEntity;

public class BalanceReqEntity extends BaseReqEntity {
	public int pageNo;
	public int pageSize;
	public String sTime;
	public String eTime;
	
	/**
     * 请求类型：
     * 1-运营运营商平台，2-运营微商小程序
     * 不填时查询所有数据
     */
	public int port;
}
