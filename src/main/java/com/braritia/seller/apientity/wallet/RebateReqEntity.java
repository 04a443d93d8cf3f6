/*
 * Paged query data with a type, a time range and a port; pageSize starts at 15, while pageNo
 * starts at 0.
 */
package com.braritia.seller.apientity.wallet;

import com.braritia.seller.apientity.BaseReqEntity;

public class RebateReqEntity extends BaseReqEntity {
	public int type;//0,不设置，默认查询历史退票
	public int pageNo;
	public int pageSize = 15;
	public String sTime;
	public String eTime;
	
	/**
     * 请求类型：
     * 1-运营运营商平台，2-运营微商小程序
     * 不填时查询所有数据
     */
	public int port;
}
