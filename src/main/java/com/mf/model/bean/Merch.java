/*
 * Carries one item of an order, covering names, image, category, counts, unit price, refund window
 * terms and its vouchers. It is Serializable, as are OrderDetailInfo, which holds a list of these,
 * and Voucher, so a whole order detail can be serialized together. Apart from the two public
 * fields, which code reads or sets directly, values are only read through getters.
 */
package com.mf.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 订单中的商品: its product, counts (total, checked, refunded), price, refund terms (timeType, days,
 * hours, minutes from startTime) and its vouchers.
 */
public class Merch implements Serializable {
	/**
	 * This field and skuParamsName are public with no accessors, unlike every other field here.
	 */
	public boolean isTicketProduct;
	public String skuParamsName;
	private String productName;
	private String merchName;
	private String popularName;
	private String releaseThurl;
	private String merchId;
	private String proCategory;
	private String startTime;
	private String showStartTime;
	private String theatercnum;
	private String voucherCategory;
	/**
	 * The three counts are independent ints; nothing here keeps checkNum plus refundNum within
	 * totalNum.
	 */
	private int merchType;
	private int totalNum;
	private int checkNum;
	private int refundNum;
	private double price;
	/**
	 * timeType, days, hours and minutes are kept as text, so readers parse them before computing a
	 * refund deadline; RefundTicket has fields of the same names and types.
	 */
	private String timeType;
	private String days;
	private String hours;
	private String minutes;
	private boolean oneVote;
	private boolean refund;
	private boolean confirm;
	/**
	 * Stays null if never filled, so check it before iterating.
	 */
	private List<Voucher> vouchers;

	public String getProductName() {
		return productName;
	}

	public String getMerchName() {
		return merchName;
	}

	public String getPopularName() {
		return popularName;
	}

	public String getReleaseThurl() {
		return releaseThurl;
	}

	public String getMerchId() {
		return merchId;
	}

	public String getProCategory() {
		return proCategory;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getShowStartTime() {
		return showStartTime;
	}

	public String getTheatercnum() {
		return theatercnum;
	}

	public String getVoucherCategory() {
		return voucherCategory;
	}

	public int getMerchType() {
		return merchType;
	}

	public int getTotalNum() {
		return totalNum;
	}

	public int getCheckNum() {
		return checkNum;
	}

	public int getRefundNum() {
		return refundNum;
	}

	public double getPrice() {
		return price;
	}

	public String getTimeType() {
		return timeType;
	}

	public String getDays() {
		return days;
	}

	public String getHours() {
		return hours;
	}

	public String getMinutes() {
		return minutes;
	}

	public boolean isOneVote() {
		return oneVote;
	}

	public boolean isRefund() {
		return refund;
	}

	public boolean isConfirm() {
		return confirm;
	}

	public List<Voucher> getVouchers() {
		return vouchers;
	}
}
