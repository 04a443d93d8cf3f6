/*
 * Holds one specification of a non-ticket product, all as text: its product id, suggested price,
 * parameter name and stock, read only through getters.
 */
package com.mf.model.bean;

/**
 * 非门票产品的规格
 */
public class CommonProductTypeBean {
	private String productId;
	private String advicePrice;
	private String parameterName;
	private String inventory;

	public String getProductId() {
		return productId;
	}

	public String getAdvicePrice() {
		return advicePrice;
	}

	public String getParameterName() {
		return parameterName;
	}

	public String getInventory() {
		return inventory;
	}
}
