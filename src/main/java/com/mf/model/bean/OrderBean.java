/*
 * Holds one page of the order list as OrderInfo records.
 */
package com.mf.model.bean;

import java.util.List;

/**
 * 订单列表的一页
 */
public class OrderBean {
	private List<OrderInfo> records;

	public List<OrderInfo> getRecords() {
		return records;
	}
}
