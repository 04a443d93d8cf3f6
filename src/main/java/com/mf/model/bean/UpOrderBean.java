/*
 * Describes an order submission: buyer card and contact, reseller ids, paid amount, and a list of
 * Ticket lines. Each Ticket names a product, strategy, quantity, price, date, seat and show. A
 * static method value, "saveOrder" by default, is shared by the whole class rather than stored per
 * order.
 */
package com.mf.model.bean;

import java.util.ArrayList;

public class UpOrderBean {

	private String buyCard;
	private String contactee;
	private String contactMobile;
	private String resellerId;
	private String secResellerId;
	/**
	 * Paid amount kept as text; nothing in this class parses it or checks it against the Ticket
	 * prices.
	 */
	private String cPaidAmount;
	private String groupin;
	
	public String getcPaidAmount() {
		return cPaidAmount;
	}
	public void setcPaidAmount(String cPaidAmount) {
		this.cPaidAmount = cPaidAmount;
	}
	public String getGroupin() {
		return groupin;
	}
	public void setGroupin(String groupin) {
		this.groupin = groupin;
	}
	/**
	 * Static accessors: the value belongs to the class, so setMethod changes it for every
	 * UpOrderBean in the JVM, including ones already built. The new value persists until it is set
	 * again.
	 */
	public static String getMethod() {
		return method;
	}
	public static void setMethod(String method) {
		UpOrderBean.method = method;
	}

	private String scienicId;
	/**
	 * Declared after its static accessors, which is legal because static initialisers run when the
	 * class loads, before either accessor can be called.
	 */
	private static String method = "saveOrder";
	public String getResellerId() {
		return resellerId;
	}
	public void setResellerId(String resellerId) {
		this.resellerId = resellerId;
	}
	public String getSecResellerId() {
		return secResellerId;
	}
	public void setSecResellerId(String secResellerId) {
		this.secResellerId = secResellerId;
	}
	public String getScienicId() {
		return scienicId;
	}
	public void setScienicId(String scienicId) {
		this.scienicId = scienicId;
	}
	public String getContactee() {
		return contactee;
	}
	public void setContactee(String contactee) {
		this.contactee = contactee;
	}
	public String getContactMobile() {
		return contactMobile;
	}
	public void setContactMobile(String contactMobile) {
		this.contactMobile = contactMobile;
	}
	public String getBuyCard() {
		return buyCard;
	}
	public void setBuyCard(String buyCard) {
		this.buyCard = buyCard;
	}
	public ArrayList<Ticket> getTicketData() {
		return ticketData;
	}
	public void setTicketData(ArrayList<Ticket> ticketData) {
		this.ticketData = ticketData;
	}
	private ArrayList<Ticket> ticketData;
	
	/**
	 * Non-static inner class, so creating a Ticket needs an enclosing UpOrderBean, as order.new
	 * Ticket().
	 */
	public class Ticket{
		private String strategyId;
		private String productName;
		/**
		 * buyCard, contactMobile and contactee repeat the outer order's fields; nothing here
		 * copies values between them, so each copy must be filled where it is needed.
		 */
		private String buyCard;
		private String buyDate;
		/**
		 * Quantity and price are strings, so any total must be computed by parsing them outside
		 * this class.
		 */
		private String productNum;
		private String price;
		private String productId;
		private String contactMobile;
		private String contactee;
		private String seat;
		private String showTime;
		private String area;
		private String matchs;
		
		private String channelId;//渠道id
		
		private String supplierId;
		
		public String getProductName() {
			return productName;
		}
		public void setProductName(String productName) {
			this.productName = productName;
		}
		public String getStrategyId() {
			return strategyId;
		}
		public void setStrategyId(String strategyId) {
			this.strategyId = strategyId;
		}
		public String getBuyCard() {
			return buyCard;
		}
		public void setBuyCard(String buyCard) {
			this.buyCard = buyCard;
		}
		public String getBuyDate() {
			return buyDate;
		}
		public void setBuyDate(String buyDate) {
			this.buyDate = buyDate;
		}
		public String getContactMobile() {
			return contactMobile;
		}
		public void setContactMobile(String contactMobile) {
			this.contactMobile = contactMobile;
		}
		public String getContactee() {
			return contactee;
		}
		public void setContactee(String contactee) {
			this.contactee = contactee;
		}
		public String getPrice() {
			return price;
		}
		public void setPrice(String price) {
			this.price = price;
		}
		public String getProductId() {
			return productId;
		}
		public void setProductId(String productId) {
			this.productId = productId;
		}
		public String getProductNum() {
			return productNum;
		}
		public void setProductNum(String num) {
			this.productNum = num;
		}
		public String getSeat() {
			return seat;
		}
		public void setSeat(String seat) {
			this.seat = seat;
		}
		public String getShowTime() {
			return showTime;
		}
		public void setShowTime(String showTime) {
			this.showTime = showTime;
		}
		public String getArea() {
			return area;
		}
		public void setArea(String area) {
			this.area = area;
		}
		public String getMatchs() {
			return matchs;
		}
		public void setMatchs(String matchs) {
			this.matchs = matchs;
		}
		public String getSupplierId() {
			return supplierId;
		}
		public void setSupplierId(String supplierId) {
			this.supplierId = supplierId;
		}
		public String getChannelId() {
			return channelId;
		}
		public void setChannelId(String channelId) {
			this.channelId = channelId;
		}
		
	}
}
