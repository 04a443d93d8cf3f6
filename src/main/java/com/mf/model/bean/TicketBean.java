/*
 * Carries one ticket selection for an order together with its pricing, validity and usage
 * settings, seats and child tickets. Nearly all members are plain accessor pairs that keep
 * whatever the caller stores, with prices held as strings. getAllPrice and getAllGold are the
 * exceptions. They derive totals on each call by parsing payAmount or gold and multiplying by
 * peopleCount, so those fields and peopleCount must be set before the totals are read.
 */
package com.mf.model.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 订单价格相关Bean
 * 
 */
public class TicketBean implements Serializable {
	/**
	 * A fixed serialVersionUID keeps the stream identity stable, so adding or removing fields does
	 * not by itself make already serialized instances unreadable; fields absent from the stream
	 * get their default values.
	 */
	private static final long serialVersionUID = 1L;
	private String area;//票区域
	/**
	 * Per-person amount as text. getAllGold parses it with Float.parseFloat, so it must be null,
	 * empty or a decimal number.
	 */
	private String gold;
	private String marketPrice;
	private String productId;
	private String productName;
	private String retailPrice;
	/**
	 * 影票场次
	 */
	private String screenings;
	/**
	 * 座位号
	 */
	private String standardName;
	
	/**
	 * List of string-keyed maps held by reference; the getter returns the same list, so edits made
	 * through it change this bean.
	 */
	private ArrayList<HashMap<String, String>> peoplesInfo;
	private String date;//票日期
	private String proCategory;//票种
	
	private String channelId;//渠道id
	
	/**
	 * Held as an int here, while TicketInfo keeps its isUnique flag as a String.
	 */
	private int isUnique;//是否一票一证
	
	private String expireMode;//过期模式  1：相对时间，2：绝对时间
	private String expire;//过期时间
	private String[] scope;//适用范围，数字以逗号隔开
	private String startTime;//开始日期
	private String endTime;//结束日期
	private String hourNode;//1.00
	private String minutesNode;//购买节点时间
	private String subProCategory;//子票种
	/**
	 * Per-person amount as text that getAllPrice parses. A null or empty value counts as 0, and
	 * any other non-numeric text makes the getter throw NumberFormatException.
	 */
	private String payAmount;//票金额
	private String isCandidate;//是否是候补单 0：否，1：是
	private String playtime;//使用时长
	private String playtimeMode;//使用时长模式  0永久有效 其他值乘以60分钟
	private String playtimeUnit;//使用时长单位  0,分钟 1、小时
	/**
	 * Capitalised field name; setParentTickets assigns it without this because the parameter name
	 * differs only in case.
	 */
	private String ParentTickets;
	
	/**
	 * Starts as an empty list, so getSeats returns non-null unless setSeats is given null.
	 */
	private ArrayList<String> seats = new ArrayList<String>();//座位
	private HashMap<String, String> chileTicket;//子票
	private String strategrId;//价格表id
	
	/**
	 * Multiplier used by both getAllPrice and getAllGold; it defaults to 0, which makes both
	 * totals 0 until it is set.
	 */
	private int peopleCount;//所选的人数
	/**
	 * Stored by setAllPrice; getAllPrice derives its value from payAmount and peopleCount rather
	 * than returning this field, and allGold relates to getAllGold in the same way.
	 */
	private float allPrice;
	private float allGold;
	private String supplierId;
	
	
	private String productInfoId;
	public String getProductInfoId() {
		return productInfoId;
	}
	public void setProductInfoId(String productInfoId) {
		this.productInfoId = productInfoId;
	}
	public String getSupplierId() {
		return supplierId;
	}
	public void setSupplierId(String supplierId) {
		this.supplierId = supplierId;
	}
	public String getArea() {
		return area;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public String getGold() {
		return gold;
	}
	public void setGold(String gold) {
		this.gold = gold;
	}
	public String getMarketPrice() {
		return marketPrice;
	}
	public void setMarketPrice(String marketPrice) {
		this.marketPrice = marketPrice;
	}
	public String getProductId() {
		return productId;
	}
	public void setProductId(String productId) {
		this.productId = productId;
	}
	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public String getRetailPrice() {
		return retailPrice;
	}
	public void setRetailPrice(String retailPrice) {
		this.retailPrice = retailPrice;
	}
	public String getScreenings() {
		return screenings;
	}
	public void setScreenings(String screenings) {
		this.screenings = screenings;
	}
	public String getStandardName() {
		return standardName;
	}
	public void setStandardName(String standardName) {
		this.standardName = standardName;
	}
	public ArrayList<HashMap<String, String>> getPeoplesInfo() {
		return peoplesInfo;
	}
	public void setPeoplesInfo(ArrayList<HashMap<String, String>> peoplesInfo) {
		this.peoplesInfo = peoplesInfo;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getProCategory() {
		return proCategory;
	}
	public void setProCategory(String proCategory) {
		this.proCategory = proCategory;
	}
	public String getChannelId() {
		return channelId;
	}
	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}
	public int getIsUnique() {
		return isUnique;
	}
	public void setIsUnique(int isUnique) {
		this.isUnique = isUnique;
	}
	public String getExpireMode() {
		return expireMode;
	}
	public void setExpireMode(String expireMode) {
		this.expireMode = expireMode;
	}
	public String getExpire() {
		return expire;
	}
	public void setExpire(String expire) {
		this.expire = expire;
	}
	/**
	 * Returns the stored array itself, not a copy, so changes to its elements show up in this
	 * bean.
	 */
	public String[] getScope() {
		return scope;
	}
	public void setScope(String[] scope) {
		this.scope = scope;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public String getHourNode() {
		return hourNode;
	}
	public void setHourNode(String hourNode) {
		this.hourNode = hourNode;
	}
	public String getMinutesNode() {
		return minutesNode;
	}
	public void setMinutesNode(String minutesNode) {
		this.minutesNode = minutesNode;
	}

	public String getSubProCategory() {
		return subProCategory;
	}
	public void setSubProCategory(String subProCategory) {
		this.subProCategory = subProCategory;
	}
	public String getPayAmount() {
		return payAmount;
	}
	public void setPayAmount(String payAmount) {
		this.payAmount = payAmount;
	}
	public String getIsCandidate() {
		return isCandidate;
	}
	public void setIsCandidate(String isCandidate) {
		this.isCandidate = isCandidate;
	}
	public String getPlaytime() {
		return playtime;
	}
	public void setPlaytime(String playtime) {
		this.playtime = playtime;
	}
	public String getPlaytimeMode() {
		return playtimeMode;
	}
	public void setPlaytimeMode(String playtimeMode) {
		this.playtimeMode = playtimeMode;
	}
	public String getPlaytimeUnit() {
		return playtimeUnit;
	}
	public void setPlaytimeUnit(String playtimeUnit) {
		this.playtimeUnit = playtimeUnit;
	}
	public HashMap<String, String> getChileTicket() {
		return chileTicket;
	}
	public void setChileTicket(HashMap<String, String> chileTicket) {
		this.chileTicket = chileTicket;
	}
	public String getParentTickets() {
		return ParentTickets;
	}
	public void setParentTickets(String parentTickets) {
		ParentTickets = parentTickets;
	}
	public String getStrategrId() {
		return strategrId;
	}
	public void setStrategrId(String strategrId) {
		this.strategrId = strategrId;
	}
	public ArrayList<String> getSeats() {
		return seats;
	}
	public void setSeats(ArrayList<String> seats) {
		this.seats = seats;
	}
	public int getPeopleCount() {
		return peopleCount;
	}
	public void setPeopleCount(int peopleCount) {
		this.peopleCount = peopleCount;
	}
	/**
	 * Recomputed on each call: payAmount is parsed as a float, with null or "" giving 0, and
	 * multiplied by peopleCount. For example, payAmount "35.5" with peopleCount 2 gives 71.0.
	 * Float arithmetic can round amounts that have many decimal digits.
	 */
	public float getAllPrice() {
		float price = 0;
		if(payAmount!=null&&!payAmount.equals("")){
			price = Float.parseFloat(payAmount);
		}
		return price*peopleCount;
	}
	public void setAllPrice(float allPrice) {
		this.allPrice = allPrice;
	}
	/**
	 * Same derivation as getAllPrice but from gold, so gold "10" with peopleCount 3 gives 30.0; a
	 * non-numeric gold makes it throw NumberFormatException.
	 */
	public float getAllGold() {
		float goldF = 0;
		if(gold!=null&&!gold.equals("")){
			goldF = Float.parseFloat(gold);
		}
		return goldF*peopleCount;
	}
	public void setAllGold(float allGold) {
		this.allGold = allGold;
	}
	
	
	
	
	
}
