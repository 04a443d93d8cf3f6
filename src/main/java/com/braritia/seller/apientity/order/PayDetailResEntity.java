package com.braritia.seller.apientity.order;

import com.braritia.seller.apientity.BaseResEntity;

/**
 * 应付款，返回结果
 */

public class PayDetailResEntity extends BaseResEntity<PayDetailResEntity.ResponseBody> {
    public static class ResponseBody {
        /**
         * All amounts are strings and must be parsed before adding them up.
         */
        public String orderAmount;//订单金额
        public int otherPayType;//其他支付类型 0：无其他支付 1：其他应付款 2：其他已付款
        public String otherPay;//其他支付金额
        public String weShopRebatePay;//微店返利应付金额 0为无返利
        public String appRebatePay;//APP返利应付金额 0为无返利
    }
}
