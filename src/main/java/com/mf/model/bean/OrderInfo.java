/*
 * Holds one order in the order list: id, status code, Merch items, item count, total amount and a
 * discount amount kept as text. Unlike OrderDetailInfo, it is not Serializable.
 */
package com.mf.model.bean;

import java.util.List;

/**
 * 订单列表中的订单
 */
public class OrderInfo {
	private String orderId;
	private int orderStatus;
	private List<Merch> merchs;
	private int totalNum;
	private double totalAmount;
	private String discountAmount2;

	public String getOrderId() {
		return orderId;
	}

	public int getOrderStatus() {
		return orderStatus;
	}

	public List<Merch> getMerchs() {
		return merchs;
	}

	public int getTotalNum() {
		return totalNum;
	}

	public double getTotalAmount() {
		return totalAmount;
	}

	public String getDiscountAmount2() {
		return discountAmount2;
	}
}
