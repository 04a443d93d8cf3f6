/*
 * Response with a total count and a list of Balance rows. Each row holds order time, id, spuName,
 * amounts as strings, an int quantity and an int bizType code.
 */
package com.braritia.seller.apientity.wallet;

import com.braritia.seller.apientity.BaseResEntity;

import java.util.ArrayList;

public class BalanceResEntity extends BaseResEntity<BalanceResEntity.ResponseBody>{
	public static class ResponseBody{
		public int totalCount;
		public ArrayList<Balance> list; 
	}
	
	public static class Balance{
		public String orderCreateTime;
		public String orderId;
		public String spuName;
		/**
		 * Amounts are strings, so any arithmetic needs parsing first.
		 */
		public String oAmount;
		public int num;
		public int bizType; 
		public String time;
		public String fAmount;
	}
}
