/*
 * Response body describing one bill: its month, an int status code, and money amounts kept as
 * strings.
 */
package com.braritia.seller.apientity.wallet;

import com.braritia.seller.apientity.BaseResEntity;

public class BillDetailResEntity extends BaseResEntity<BillDetailResEntity.ResponseBody> {
    public static class ResponseBody {
        public String id;
        public String accountingMonth;// 结算月 YYYY-MM
        /**
         * An unset int status reads 0, which is outside the listed 1 to 7 range.
         */
        public int status;//1:待确认 2:待开户,3:待审核,4:待支付,5:待上传支付凭证,6:审核不通过,7:已入账
        public String defaulters; //违约金
        public String settleReceived;//实际入账金额
        public String settleAmount;//实际结算金额
        public String checkingNum;
    }
}
