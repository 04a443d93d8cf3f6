/*
 * Holds one bill record as private String fields and a TicketInfo list; it declares no methods, so
 * only the field declarations live here.
 */
package com.mf.model.bean;

import java.util.List;

public class BillInfo {
	private String createTime;
	private String orderId;
	private String sceneName;
	private String inComeCount;
	private String payCount;
	private String sureOrNot;
	private String orderState;
	private String paidAmount;
	private String currentPage;
	private String pageSize;
	private String total_num;
	private String list;
	private String orderCount;
	private String payway;
	private List<TicketInfo> tickets;

}
