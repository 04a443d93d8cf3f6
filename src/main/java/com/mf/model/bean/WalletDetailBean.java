/*
 * Paging fields plus a resultList of DetailBean entries. DetailBean is non-static, so each entry
 * needs an enclosing WalletDetailBean instance.
 */
package com.mf.model.bean;

import java.util.List;

public class WalletDetailBean {

	public String pageSize;
	public String currentPage;
	public List<DetailBean> resultList;
	
	public class DetailBean{
		
		public String resellerAcountMoney;
		public String accountBalanceMoney;
		public String desc;
		public String remarks;
		public String orderId;
		public String createTime;
		public String supplierName;
		
	}
	
}
