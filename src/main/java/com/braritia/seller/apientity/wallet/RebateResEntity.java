/*
 * Response with a total count and a list of Rebate rows. Each row mixes amounts and times held as
 * strings with int num and rebateType codes and a string orderState.
 */
package com.braritia.seller.apientity.wallet;

import com.braritia.seller.apientity.BaseResEntity;

import java.util.ArrayList;

public class RebateResEntity extends BaseResEntity<RebateResEntity.ResponseBody>{
	public static class ResponseBody{
		public int totalCount;
		public ArrayList<Rebate> list;
	}
	
	public static class Rebate{
		public String rebatePrice;//回款金额，对于退票来说是回款金额，对于账期来说是账期金额
		public String orderCreateTime;//产生订单时间
		public String arriveAccountTime;
		public String orderId;
		public String estimatedAccountTime;//预计回款时间
		public String time;//产生订单时间
		public String spuName;
		public String oAmount;
		public int num;
		/**
		 * rebateType decides how rebatePrice reads: for 1 it is the period amount, for 2 it is the
		 * refund return amount.
		 */
		public int rebateType;//1,账期;2,退款退票 3返佣 4非返佣
		/**
		 * Kept as a string even though its values are numeric codes, so compare it against "3",
		 * not 3.
		 */
		public String orderState;//2,正常订单;3,已退票 4删除，只对退票有用
	}
}
