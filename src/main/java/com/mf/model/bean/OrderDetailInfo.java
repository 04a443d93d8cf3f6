/*
 * Holds one order's detail: id, status code, confirm flag, discount and refund amounts as text,
 * item count, total and its Merch items. Field names use underscores where OrderInfo uses
 * camelCase for the same data. It is Serializable together with its Merch list.
 */
package com.mf.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 订单详情
 */
public class OrderDetailInfo implements Serializable {
	private String order_id;
	private int order_status;
	private boolean confirm;
	private String discountAmount2;
	private String refund_amount;
	private int total_num;
	private double total_amount;
	private List<Merch> merchs;

	public String getOrder_id() {
		return order_id;
	}

	public int getOrder_status() {
		return order_status;
	}

	public boolean isConfirm() {
		return confirm;
	}

	public String getDiscountAmount2() {
		return discountAmount2;
	}

	public String getRefund_amount() {
		return refund_amount;
	}

	public int getTotal_num() {
		return total_num;
	}

	public double getTotal_amount() {
		return total_amount;
	}

	public List<Merch> getMerchs() {
		return merchs;
	}
}
