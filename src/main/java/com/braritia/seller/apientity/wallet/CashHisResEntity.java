/*
 * Response with a total count and a list of CashHisEntity rows. Each row holds money values and
 * dates as strings and an int withdrawal state code.
 */
package com.braritia.seller.apientity.wallet;

import com.braritia.seller.apientity.BaseResEntity;

import java.util.ArrayList;

public class CashHisResEntity extends BaseResEntity<CashHisResEntity.ResponseBody>{
	public static class ResponseBody{
		public int totalCount;
		public ArrayList<CashHisEntity> withdrawalstHistoryList;
	}
	
	public static class CashHisEntity{
		public String netCharge;
        public String serialNumber;//流水号
        public String withdrawalsPrice;//提现金额
        /**
         * An unset int state reads 0, which is outside the listed 1 to 4 codes.
         */
        public int withdrawalsState;//提现状态   1：提现审核中；2：审核通过待确定；3：审核未通过；4：提现成功
        public String withdrawalsDate;//提现申请时间
        public String actualWithdrawalAmount;//实际提现金额
	}
}
