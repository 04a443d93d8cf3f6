/*
 * Holds one per-product summary row as private String fields with get/set pairs. It shares
 * create_time, sell_order_id, amount_payable, product_id, settle_id, product_name and currency
 * with OrderSummary, and adds oc, oa, rc, ra, sa, jinb and jif. Nothing is computed or validated;
 * each getter returns what its setter stored, or null.
 */
package com.mf.model.bean;

public class ProductSummary {
	
	private String create_time;
	private String sell_order_id;
	private String amount_payable;
	private String product_id;
	private String settle_id;
	private String product_name;
	/**
	 * Accessors for these short fields are getOc, setOc and so on, so the bean properties carry
	 * the same short names.
	 */
	private String oc;
	private String oa;
	private String rc;
	private String ra;
	private String sa;
	private String currency;
	private String jinb;
	private String jif;
	
	
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	/**
	 * Returns null until setCurrency has run; no default currency is applied.
	 */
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
	public String getOc() {
		return oc;
	}
	public void setOc(String oc) {
		this.oc = oc;
	}
	public String getOa() {
		return oa;
	}
	public void setOa(String oa) {
		this.oa = oa;
	}
	public String getRc() {
		return rc;
	}
	public void setRc(String rc) {
		this.rc = rc;
	}
	public String getRa() {
		return ra;
	}
	public void setRa(String ra) {
		this.ra = ra;
	}
	public String getSa() {
		return sa;
	}
	public void setSa(String sa) {
		this.sa = sa;
	}
	/**
	 * A plain pass-through pair like the rest, with no numeric conversion.
	 */
	public String getJinb() {
		return jinb;
	}
	public void setJinb(String jinb) {
		this.jinb = jinb;
	}
	public String getJif() {
		return jif;
	}
	public void setJif(String jif) {
		this.jif = jif;
	}
	

}
