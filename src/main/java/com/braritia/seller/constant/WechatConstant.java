/*
 * Holds the WeChat application ID and secret as string constants.
 */
package com.braritia.seller.constant;

public class WechatConstant {
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";
}
