/*
 * Response with totalPage and a list of TradeEntity rows, each holding a supplier name, order id,
 * time, money string and remarks.
 */
package com.braritia.seller.apientity.wallet;

import com.braritia.seller.apientity.BaseResEntity;

import java.util.ArrayList;

public class TradeResEntity extends BaseResEntity<TradeResEntity.ResponseBody>{
	public static class ResponseBody{
		/**
		 * Starts at 1, so a body built without setting it still reports one page.
		 */
		public int totalPage = 1;
		public ArrayList<TradeEntity> resultList;
 
	}
	
	public static class TradeEntity{
		public String supplierName;
		public String orderId;
		public String createTime;
		public String resellerAcountMoney;
		public String remarks;
	}
}
