/*
 * Serializable page of wallet detail rows: a count, the current page and a list of inner Details
 * records.
 */
package com.mf.model.bean;

import java.io.Serializable;
import java.util.List;

public class DetailsWallerBean implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public String count;
	public String currentPage;
	public List<Details> list;
	/**
	 * Non-static inner class: new instances need an enclosing bean, and serializing one writes
	 * that bean too.
	 */
	public class Details implements Serializable{
		public  String payType;
		public  String isRefund;
		public  String orderState;
		public  String productName;
		public  String createDate;
		public  String payDate;
		public  String payAmount;
		public  String type;
		public  String otherAccount;
		public  String goldConsume;
		public  String goldAfter;
		public  String goldState;
		public  String orderId;
				
	}

}
