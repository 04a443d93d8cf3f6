/*
 * Collects what a refund request needs, and is filled only through setters since it has no
 * getters. Its refund-term fields use the same names and text types as those in Merch, with
 * startTime as the point from which the days, hours and minutes count.
 */
package com.mf.model.bean;

/**
 * 退票: a ticket (or a count of one product) to refund, with the product's refund terms
 */
public class RefundTicket {
	private String ticketId;
	private int productNum;
	private String proCategory;
	private String timeType;
	private String days;
	private String hours;
	private String minutes;
	private String startTime;

	public void setTicketId(String ticketId) {
		this.ticketId = ticketId;
	}

	public void setProductNum(int productNum) {
		this.productNum = productNum;
	}

	public void setProCategory(String proCategory) {
		this.proCategory = proCategory;
	}

	public void setTimeType(String timeType) {
		this.timeType = timeType;
	}

	public void setDays(String days) {
		this.days = days;
	}

	public void setHours(String hours) {
		this.hours = hours;
	}

	public void setMinutes(String minutes) {
		this.minutes = minutes;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
}
