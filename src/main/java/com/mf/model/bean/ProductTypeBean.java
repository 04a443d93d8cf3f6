/*
 * Holds one ticket type as text values plus the seat flag. Unlike most beans here it has setters,
 * so code can build or edit it, for example by writing the chosen count back. flag has only a
 * getter.
 */
package com.mf.model.bean;

/**
 * 票种: price, name, remark (shown under the name) and the count chosen; flag: the show needs seats chosen
 */
public class ProductTypeBean {
	private String productId;
	private String payAmount;
	private String productName;
	private String remark;
	/**
	 * The count is text, so convert it before any arithmetic.
	 */
	private String productCount;
	private boolean flag;

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getPayAmount() {
		return payAmount;
	}

	public void setPayAmount(String payAmount) {
		this.payAmount = payAmount;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getProductCount() {
		return productCount;
	}

	public void setProductCount(String productCount) {
		this.productCount = productCount;
	}

	public boolean isFlag() {
		return flag;
	}
}
