/*
 * Holds one visitor's name, mobile number and ID card number as text, with getters and setters. It
 * is Serializable, so it can be written out with its three fields.
 */
package com.mf.model.bean;

import java.io.Serializable;

/**
 * 游客: name, mobile and ID card number
 */
public class TouristInfo implements Serializable {
	private String name;
	private String buyMobile;
	private String card;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBuyMobile() {
		return buyMobile;
	}

	public void setBuyMobile(String buyMobile) {
		this.buyMobile = buyMobile;
	}

	public String getCard() {
		return card;
	}

	public void setCard(String card) {
		this.card = card;
	}
}
