/*
 * Response to a payment call whose body maps to ResponseBody: a payment type code, an html string,
 * a nested WeChatResult group of signing fields, an Alipay sign string and the third-party amount
 * kept as text rather than a number.
 */
package com.braritia.seller.apientity.pay;

import com.braritia.seller.apientity.BaseResEntity;

public class PayResEntity extends BaseResEntity<PayResEntity.ResponseBody> {
    public static class ResponseBody{
        /** 支付方式 */
        public int payType;
        public String html;
        public WeChatResult weChatResult;
        public String aliPaySign;
        public String thirdPayMoney;

        public static class WeChatResult{
            public String nonceStr;
            public String partnerid;
            public String paySign;
            public String prepayid;
            public String timeStamp;
        }
    }
}
