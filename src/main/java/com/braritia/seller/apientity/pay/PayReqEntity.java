/*
 * Request payload for a payment call, carrying the order id and amount, a balance, a type string
 * and app credentials on top of the fields BaseReqEntity supplies.
 */
package com.braritia.seller.apientity.pay;

import com.braritia.seller.apientity.BaseReqEntity;

public class PayReqEntity extends BaseReqEntity{
    /** 微信支付 */
    public static final transient String PAY_WX = "WEIXIN";
    /** 支付宝支付 */
    public static final transient String PAY_ALI = "ALIPAYMOBILE";

    /** 余额 */
    public float balance;
    public String type;
    public String orderId;
    public float orderAmount;
    public String appId;
    public String appSecret;
}
