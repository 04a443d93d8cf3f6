/*
 * Response body for one page of bills: totalPage plus records, each a BillEntity with an id, a
 * month, an int status and a checkingNum.
 */
package com.braritia.seller.apientity.wallet;

import com.braritia.seller.apientity.BaseResEntity;

import java.util.ArrayList;

public class BillResEntity extends BaseResEntity<BillResEntity.ResponseBody> {
    public static class BillEntity {
        public String id;
        public String createDate;// 账单月 YYYY-MM
        public int status;//1:待确认 2:待开户,3:待审核,4:待支付,5:待上传支付凭证,6:审核不通过,7:已入账
        /**
         * This is the value BillConfirmReqEntity sends back as sellCheckingId.
         */
        public String checkingNum;//sellCheckingId
    }

    public static class ResponseBody {
        public int totalPage;
        public ArrayList<BillEntity> records;
    }
}
