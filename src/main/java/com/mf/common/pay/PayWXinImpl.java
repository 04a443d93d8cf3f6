package com.mf.common.pay;

import android.content.Context;

import com.braritia.seller.constant.WechatConstant;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付, with the program's WeChat app id.
 */
public class PayWXinImpl {
	private static IWXAPI api;

	public static void register(Context context) {
		api = WXAPIFactory.createWXAPI(context.getApplicationContext(), WechatConstant.APP_ID);
	}

	/**
	 * Sends the signed payment to WeChat; false when it could not be sent (WeChat missing).
	 */
	public static boolean pay(Context context, PayReq req) {
		if (api == null) {
			register(context);
		}
		req.appId = WechatConstant.APP_ID;
		return api.sendReq(req);
	}
}
