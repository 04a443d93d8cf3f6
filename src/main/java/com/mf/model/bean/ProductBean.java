/*
 * Carries one product offering with its scenic spot, pricing, booking and play-time settings, plus
 * a list of ProductTypeBean entries. Every field is protected, so subclasses and same-package
 * classes can use the fields directly as well as through the accessors. Values are stored as given
 * with no parsing: prices, times and modes are all strings, and only isUnique is an int.
 */
package com.mf.model.bean;

import java.util.ArrayList;

public class ProductBean {
    protected String productInfoId;
    protected String imageAddress;
    protected String area;
    protected String screenings;
    protected String proCategory;
    protected String sceneMinPrice;//景区门市价
    protected String sceneMarketPrice;//景区市场价
    protected String sceneName;//景点名字
    protected String productInfoName;
    /**
     * expireMode and expireName are separate strings; nothing here keeps them consistent.
     */
    protected String expireMode;
    /**
     * A single buyDate string; unlike CommonProductBean, there is no end-date field here.
     */
    protected String buyDate;
    protected String playtimeUnit;
    protected String remarks;
    protected String gainType;
    /**
     * playtime, playtimeMode and playtimeUnit are stored independently; setting one does not
     * change or check the others.
     */
    protected String playtime;
    protected String playtimeMode;
    /**
     * hourNode and minutesNode are separate strings; nothing here joins them into a time or checks
     * ranges such as 0-23 or 0-59.
     */
    protected String hourNode;
    protected String minutesNode;
    protected String channelId;
    protected String supplierId;
    /**
     * SeatBean declares a field with this same name, scienicId.
     */
    protected String scienicId;
    protected String expireName;
    /**
     * List of ProductTypeBean entries; null until setTypes is called.
     */
    protected ArrayList<ProductTypeBean> types;
    protected String memo;
    /**
     * The only int field; it reads 0 when never set, unlike the String fields, which read null.
     */
    protected int isUnique;
    
    
    
    
    /**
     * Accessors are grouped differently from the field order, but each pair still maps to the
     * field of the same name.
     */
    public String getScienicId() {
		return scienicId;
	}
	public void setScienicId(String scienicId) {
		this.scienicId = scienicId;
	}
	public String getSceneName() {
		return sceneName;
	}
	public void setSceneName(String sceneName) {
		this.sceneName = sceneName;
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
	public String getProductInfoId() {
		return productInfoId;
	}
	public void setProductInfoId(String productInfoId) {
		this.productInfoId = productInfoId;
	}
	public String getImageAddress() {
		return imageAddress;
	}
	public void setImageAddress(String imageAddress) {
		this.imageAddress = imageAddress;
	}
	public String getProductInfoName() {
		return productInfoName;
	}
	public void setProductInfoName(String productInfoName) {
		this.productInfoName = productInfoName;
	}
	public String getSceneMinPrice() {
		return sceneMinPrice;
	}
	public void setSceneMinPrice(String sceneMinPrice) {
		this.sceneMinPrice = sceneMinPrice;
	}
	public String getSceneMarketPrice() {
		return sceneMarketPrice;
	}
	public void setSceneMarketPrice(String sceneMarketPrice) {
		this.sceneMarketPrice = sceneMarketPrice;
	}
	public int getIsUnique() {
		return isUnique;
	}
	public void setIsUnique(int isUnique) {
		this.isUnique = isUnique;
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
    public String getRemarks() {
        return remarks;
    }
    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
    public String getExpireMode() {
		return expireMode;
	}
	public void setExpireMode(String expireMode) {
		this.expireMode = expireMode;
	}
	public String getExpireName() {
		return expireName;
	}
	public void setExpireName(String expireName) {
		this.expireName = expireName;
	}
	public String getGainType() {
		return gainType;
	}
	public void setGainType(String gainType) {
		this.gainType = gainType;
	}
	public String getArea() {
		return area;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public String getScreenings() {
		return screenings;
	}
	public void setScreenings(String screenings) {
		this.screenings = screenings;
	}
	public String getProCategory() {
		return proCategory;
	}
	public void setProCategory(String proCategory) {
		this.proCategory = proCategory;
	}
	public ArrayList<ProductTypeBean> getTypes() {
        return types;
    }
    /**
     * Stores the caller's list itself, not a copy, so changes made to it afterwards show through
     * getTypes.
     */
    public void setTypes(ArrayList<ProductTypeBean> types) {
        this.types = types;
    }
    public String getBuyDate() {
        return buyDate;
    }
    public void setBuyDate(String buyDate) {
        this.buyDate = buyDate;
    }

    public String getMemo() {
    	return memo;
    }

    public void setMemo(String memo) {
    	this.memo = memo;
    }	
	
	
	
	
}
