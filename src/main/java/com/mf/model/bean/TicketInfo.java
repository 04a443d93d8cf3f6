/*
 * Serializable record of one ticket: product, buyer contact, price and rebate, show and validity
 * times, seat, QR code, status, and check and refund counters. It holds data only, and every
 * accessor returns or stores a field unchanged. Amounts and times stay as strings, with no parsing
 * or validation here. Int fields such as status, refund, checkNum, refundNum, ticketNum and group
 * read as 0 until they are set.
 */
package com.mf.model.bean;

import java.io.Serializable;

/**
 * The warning is suppressed and no serialVersionUID is declared, so the JVM derives the id from
 * the class structure. Changing fields or methods therefore changes the id, and already serialized
 * instances then fail to deserialize with InvalidClassException.
 */
@SuppressWarnings("serial")
public class TicketInfo implements Serializable{
	/**
	 * The only field declared public, and it has no accessor, so callers read and write it
	 * directly.
	 */
	public String thumnail;
	private String productName;
	private String productId;
	private String buyerId;
	private String buyerName;
	private String buyerMobile;
	private String playTime;
	private String ticketId;
	private String qr_code;
	/**
	 * Price and rebateAmount are separate strings; nothing here subtracts one from the other or
	 * parses either.
	 */
	private String ticketPrice;
	/**
	 * 优惠金额
	 */
	private String rebateAmount;
	/**
	 * 放映时间
	 */
	private String showStartTime;
	/**
	 * 放映结束时间
	 */
	private String showEndTime;
	/**
	 * 座位号
	 */
	private String seatNumber;
	/**
	 * 1表示一票一证
	 */
	private String isUnique;
	private String confirmTime;
	/**
	 * Plain int code with no constants or checks here; any value is accepted.
	 */
	private int status;
	private String seatSrea;
	
	/**
	 * refund, checkNum and refundNum are independent ints; nothing here keeps them consistent with
	 * ticketNum or status.
	 */
	private int refund;
	
	private int checkNum;
	
	private int refundNum;

	/**
	 * Kept as text like the other money fields, and stored and returned unchanged.
	 */
	private String refundAmount;
	
	public String getRefundAmount() {
		return refundAmount;
	}

	public void setRefundAmount(String refundAmount) {
		this.refundAmount = refundAmount;
	}

	private String refundTime;//退款时间
	
	private String expTime;
	
	private String startTime;
	
	private String showScreening;
	private int ticketNum;
	private String areaDesc;
	private int group;
	
	private String ticketCategory;
	
	public String getTicketCategory() {
		return ticketCategory;
	}

	public void setTicketCategory(String ticketCategory) {
		this.ticketCategory = ticketCategory;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getSeatSrea() {
		return seatSrea;
	}

	public void setSeatSrea(String seatSrea) {
		this.seatSrea = seatSrea;
	}

	public int getTicketNum() {
		return ticketNum;
	}

	public void setTicketNum(int ticketNum) {
		this.ticketNum = ticketNum;
	}

	public String getShowScreening() {
		return showScreening;
	}

	public void setShowScreening(String showScreening) {
		this.showScreening = showScreening;
	}

	public String getShowEndTime() {
		return showEndTime;
	}

	public void setShowEndTime(String showEndTime) {
		this.showEndTime = showEndTime;
	}

	public String getRefundTime() {
		return refundTime;
	}

	public void setRefundTime(String refundTime) {
		this.refundTime = refundTime;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getExpTime() {
		return expTime;
	}

	public void setExpTime(String expTime) {
		this.expTime = expTime;
	}

	public String getConfirmTime() {
		return confirmTime;
	}

	public void setConfirmTime(String confirmTime) {
		this.confirmTime = confirmTime;
	}

	public String getTicketId() {
		return ticketId;
	}

	public void setTicketId(String ticketId) {
		this.ticketId = ticketId;
	}

	public String getSeatNumber() {
		return seatNumber;
	}

	public void setSeatNumber(String seatNumber) {
		this.seatNumber = seatNumber;
	}

	public String getShowStartTime() {
		return showStartTime;
	}

	public void setShowStartTime(String showStartTime) {
		this.showStartTime = showStartTime;
	}

	public String getRebateAmount() {
		return rebateAmount;
	}

	public void setRebateAmount(String rebateAmount) {
		this.rebateAmount = rebateAmount;
	}

	public String getTicketPrice() {
		return ticketPrice;
	}

	public void setTicketPrice(String ticketPrice) {
		this.ticketPrice = ticketPrice;
	}

	public int getGroup() {
		return group;
	}

	public void setGroup(int group) {
		this.group = group;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getBuyerId() {
		return buyerId;
	}

	public void setBuyerId(String buyerId) {
		this.buyerId = buyerId;
	}

	public String getBuyerName() {
		return buyerName;
	}

	public void setBuyerName(String buyerName) {
		this.buyerName = buyerName;
	}

	public String getBuyerMobile() {
		return buyerMobile;
	}

	public void setBuyerMobile(String buyerMobile) {
		this.buyerMobile = buyerMobile;
	}

	public String getPlayTime() {
		return playTime;
	}

	public void setPlayTime(String playTime) {
		this.playTime = playTime;
	}

	public String getQr_code() {
		return qr_code;
	}

	public void setQr_code(String qr_code) {
		this.qr_code = qr_code;
	}

	/**
	 * Returns the flag as text, unlike TicketBean whose isUnique is an int, so comparisons must
	 * use string equality such as "1".equals(...).
	 */
	public String getIsUnique() {
		return isUnique;
	}

	public void setIsUnique(String isUnique) {
		this.isUnique = isUnique;
	}

	public String getAreaDesc() {
		return areaDesc;
	}

	public void setAreaDesc(String areaDesc) {
		this.areaDesc = areaDesc;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public int getRefund() {
		return refund;
	}

	public void setRefund(int refund) {
		this.refund = refund;
	}

	public int getCheckNum() {
		return checkNum;
	}

	public void setCheckNum(int checkNum) {
		this.checkNum = checkNum;
	}

	public int getRefundNum() {
		return refundNum;
	}

	public void setRefundNum(int refundNum) {
		this.refundNum = refundNum;
	}
	

}
