/*
 * Carries one product's editable data as plain get/set pairs with no checks, so prices, dates and
 * stock arrive as unparsed text. The last six fields are protected rather than private, so
 * subclasses and same-package classes can read them without the accessors. Each setter stores its
 * argument as is, and each getter hands back that same reference.
 */
package com.mf.model.bean;

import java.util.ArrayList;

public class CommonProductBean {
	 private String advicePrice;
     private String categoryId;
     private String channelIds;
     private String details;
     /**
      * Date fields such as this one and startDate are plain strings with no format enforced, so
      * ordering or comparing them needs parsing first.
      */
     private String endDate;
     /**
      * Held as text; nothing here checks that it is a number, so any conversion happens where the
      * value is read.
      */
     private String inventory;
     private String latestPresetDays;
     private String latestPresetTime;
     private String marketPrice;
     private String moreInfoUrl;
     private String name;
     private String photoinfoId;
     private String photos;
     private String remarks;
     private String skuId;
     private String startDate;
     /**
      * isUnique is the only int field: left unset it reads 0, while every String field reads null.
      */
     protected int isUnique;
     /**
      * Sub-entries of type CommonProductTypeBean; null until setList is called, since no field is
      * initialised here.
      */
     protected ArrayList<CommonProductTypeBean> list;
    protected String supplierId;
    protected String buyDate;
    protected String memo;
    protected String buyDateEnd;
    
	public String getAdvicePrice() {
		return advicePrice;
	}
	public void setAdvicePrice(String advicePrice) {
		this.advicePrice = advicePrice;
	}
	public String getCategoryId() {
		return categoryId;
	}
	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}
	public String getChannelIds() {
		return channelIds;
	}
	public void setChannelIds(String channelIds) {
		this.channelIds = channelIds;
	}
	public String getSupplierId() {
		return supplierId;
	}
	public void setSupplierId(String supplierId) {
		this.supplierId = supplierId;
	}
	public String getDetails() {
		return details;
	}
	public void setDetails(String details) {
		this.details = details;
	}
	public String getEndDate() {
		return endDate;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	public String getInventory() {
		return inventory;
	}
	public void setInventory(String inventory) {
		this.inventory = inventory;
	}
	public String getLatestPresetDays() {
		return latestPresetDays;
	}
	public void setLatestPresetDays(String latestPresetDays) {
		this.latestPresetDays = latestPresetDays;
	}
	public String getLatestPresetTime() {
		return latestPresetTime;
	}
	public void setLatestPresetTime(String latestPresetTime) {
		this.latestPresetTime = latestPresetTime;
	}
	public String getMarketPrice() {
		return marketPrice;
	}
	public void setMarketPrice(String marketPrice) {
		this.marketPrice = marketPrice;
	}
	public String getMoreInfoUrl() {
		return moreInfoUrl;
	}
	public void setMoreInfoUrl(String moreInfoUrl) {
		this.moreInfoUrl = moreInfoUrl;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPhotoinfoId() {
		return photoinfoId;
	}
	public void setPhotoinfoId(String photoinfoId) {
		this.photoinfoId = photoinfoId;
	}
	public String getPhotos() {
		return photos;
	}
	public void setPhotos(String photos) {
		this.photos = photos;
	}
	public String getRemarks() {
		return remarks;
	}
	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
	public String getSkuId() {
		return skuId;
	}
	public void setSkuId(String skuId) {
		this.skuId = skuId;
	}
	public String getStartDate() {
		return startDate;
	}
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	public int getIsUnique() {
		return isUnique;
	}
	public void setIsUnique(int isUnique) {
		this.isUnique = isUnique;
	}
	public ArrayList<CommonProductTypeBean> getList() {
		return list;
	}
	/**
	 * Stores the caller's list itself, not a copy, so later changes to that list show through
	 * getList and vice versa.
	 */
	public void setList(ArrayList<CommonProductTypeBean> list) {
		this.list = list;
	}
	/**
	 * buyDate and buyDateEnd are separate strings; nothing here checks that the end falls after
	 * the start.
	 */
	public String getBuyDate() {
		return buyDate;
	}
	public void setBuyDate(String buyDate) {
		this.buyDate = buyDate;
	}
	public String getBuyDateEnd() {
		return buyDateEnd;
	}
	public void setBuyDateEnd(String buyDateEnd) {
		this.buyDateEnd = buyDateEnd;
	}
	public String getMemo() {
		return memo;
	}
	public void setMemo(String memo) {
		this.memo = memo;
	}
    
    
}
