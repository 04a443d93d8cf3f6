/*
 * Plain public fields with no accessors; amounts stay strings, and sellCheckingCount defaults to 0
 * until assigned.
 */
package com.mf.model.bean;

public class WalletBean {

	public String frzRebateAmount;
	public String balanceOfAvailable;
	public String balanceOfFrozen;
	public String resellerRebateAmount;
	public String currentPage;
	public String accountingMonthBegin;
	public String accountingMonthEnd;
	public String status;
	public String wx;
	public int sellCheckingCount;
	
}
