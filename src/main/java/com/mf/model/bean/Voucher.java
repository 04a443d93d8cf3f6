/*
 * Holds one ticket of an order: holder name and mobile, voucher content and its type, the owning
 * item's id, seat and area text, a state code and whether a seat is needed. It is read only and
 * Serializable, so it can travel inside Merch.
 */
package com.mf.model.bean;

import java.io.Serializable;

/**
 * 订单中的一张票 (凭证): holder, voucher content (ID number...) and state
 */
public class Voucher implements Serializable {
	private String contactName;
	private String contactMobile;
	private String voucherContent;
	private String voucherContentType;
	private String merchId;
	private String seatNumbers;
	private String areaDesc;
	/**
	 * A bare int code whose values are not defined in this class.
	 */
	private int merchState;
	private boolean needSeat;

	public String getContactName() {
		return contactName;
	}

	public String getContactMobile() {
		return contactMobile;
	}

	public String getVoucherContent() {
		return voucherContent;
	}

	public String getVoucherContentType() {
		return voucherContentType;
	}

	public String getMerchId() {
		return merchId;
	}

	public String getSeatNumbers() {
		return seatNumbers;
	}

	public String getAreaDesc() {
		return areaDesc;
	}

	public int getMerchState() {
		return merchState;
	}

	public boolean isNeedSeat() {
		return needSeat;
	}
}
