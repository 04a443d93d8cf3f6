/*
 * Serializable wrapper for a list of settlement statement rows. Each row is an inner detailList
 * with public String fields for parties, amounts, status and timestamps.
 */
package com.mf.model.bean;

import java.io.Serializable;
import java.util.List;

public class NewWalletBean implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public List<detailList> list;

	/**
	 * Non-static inner class: each instance needs an enclosing NewWalletBean, and serializing a
	 * row also writes that enclosing bean.
	 */
	public class detailList implements Serializable {
		public String checkingNum;
		public String accountingMonthBegin;
		public String accountingMonthEnd;
		public String provider;
		public String distributor;
		public String distributorId;
		public String operator;
		public String operatorId;
		public String accountingCompany;
		public String orderPayment;
		/**
		 * Amounts are strings; arithmetic needs parsing first.
		 */
		public String otherReceivedAmount;
		public String remainingDeposits;
		public String confirmDate;
		public String accountPayable;
		public String providerId;
		public String checkingId;
		public String sendDate;
		public String returnAmount;
		public String mfSalePromotion;
		public String otherPayable;
		public String status;
		public String otherSalePromotion;
		public String lackOfAmount;
		public String settleAmount;
		public String settleReceived;
		public String createTime;
		public String updateTime;

	}

}
