/*
 * Holds one order summary row as private snake_case String fields with get/set pairs. Its fields
 * are a subset of the OrderHzBean row fields, lacking amount_received, rebate_value,
 * received_balance_discount, received_actually and settle_num. Nothing is computed; every value is
 * stored and returned as given text.
 */
package com.mf.model.bean;

public class OrderSummary {

	/**
	 * Accessor names keep the underscores, so the bean properties are create_time, sell_order_id
	 * and so on.
	 */
	private String create_time;
	private String sell_order_id;
	private String amount_payable;
	private String product_id;
	private String settle_id;
	private String product_name;
	/**
	 * Counts are strings too, so an empty or non-numeric value passes through unchanged.
	 */
	private String order_count;
	/**
	 * order_amount, refund_amount and settle_amount are independent strings; none is derived from
	 * the others here.
	 */
	private String order_amount;
	private String refund_count;
	private String refund_amount;
	private String settle_amount;
	private String rebate_item;
	private String currency;
	
	
	/**
	 * Returns null until setCreate_time has been called; no default is set.
	 */
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public String getCurrency() {
		return currency;
	}
	public void setCurrency(String currency) {
		this.currency = currency;
	}
	public String getSell_order_id() {
		return sell_order_id;
	}
	public void setSell_order_id(String sell_order_id) {
		this.sell_order_id = sell_order_id;
	}
	public String getAmount_payable() {
		return amount_payable;
	}
	public void setAmount_payable(String amount_payable) {
		this.amount_payable = amount_payable;
	}
	public String getProduct_id() {
		return product_id;
	}
	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}
	public String getSettle_id() {
		return settle_id;
	}
	public void setSettle_id(String settle_id) {
		this.settle_id = settle_id;
	}
	public String getProduct_name() {
		return product_name;
	}
	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}
	public String getOrder_count() {
		return order_count;
	}
	public void setOrder_count(String order_count) {
		this.order_count = order_count;
	}
	public String getOrder_amount() {
		return order_amount;
	}
	public void setOrder_amount(String order_amount) {
		this.order_amount = order_amount;
	}
	public String getRefund_count() {
		return refund_count;
	}
	public void setRefund_count(String refund_count) {
		this.refund_count = refund_count;
	}
	public String getRefund_amount() {
		return refund_amount;
	}
	public void setRefund_amount(String refund_amount) {
		this.refund_amount = refund_amount;
	}
	public String getSettle_amount() {
		return settle_amount;
	}
	public void setSettle_amount(String settle_amount) {
		this.settle_amount = settle_amount;
	}
	public String getRebate_item() {
		return rebate_item;
	}
	public void setRebate_item(String rebate_item) {
		this.rebate_item = rebate_item;
	}
	
}
