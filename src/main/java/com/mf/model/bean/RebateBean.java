/*
 * One rebate record as five public String fields, with no methods.
 */
package com.mf.model.bean;

public class RebateBean{
	
		public String productName;
		public String totalGold;
		public String rebateDate;
		public String count;
		public String price;

}
