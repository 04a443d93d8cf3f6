/*
 * Runs an order's payment in two steps that share their data through fields. pay asks for the
 * account info and, when it arrives, opens PayActivity with the order, the amount, the available
 * balance and isToBuy. payUnion sends the pay request. Its answer ends at showResult in one of
 * three ways: at once when nothing is left for a third party, after WeChat reports back through
 * MessageActions, or after Alipay returns on a worker thread. showResult always opens the result
 * screen and finishes the hosting activity.
 */
package com.mf.model;

import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.mf.common.pay.PayWXinImpl;
import com.mf.framework.base.BaseActivity;
import com.mf.framework.base.BaseModel;
import com.mf.model.bean.WalletBean;
import com.mf.ui.activity.orderprocess.PayActivity;
import com.mf.ui.activity.orderprocess.PaySuccessActivity;
import com.mf.util.GsonUtil;
import com.mf.util.TextUtil;
import com.braritia.seller.apientity.pay.PayResEntity;
import com.braritia.seller.constant.MessageActions;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付. pay reads the available balance (返现) and opens PayActivity; payUnion pays with the
 * balance first and the rest through Alipay (ALIPAYMOBILE) or WeChat (WEIXIN), then shows
 * PaySuccessActivity with the result.
 */
public class PayModel extends BaseModel {
	private static final String URL = "http://api.tickets.example/appapi/bapi";
	private static final String TAG_BALANCE = "balance";
	private static final String TAG_PAY = "pay";
	/**
	 * orderId, cPaidAmount and isToBuy are set only by pay and read only when its balance reply
	 * arrives; payUnion leaves them alone.
	 */
	private String orderId;
	private float cPaidAmount;
	private boolean isToBuy;
	/**
	 * Kept by payUnion so the pay reply knows which third party to hand over to.
	 */
	private String payType;

	public PayModel(BaseActivity context) {
		baseActivity = context;
	}

	public void pay(String orderId, float cPaidAmount) {
		pay(orderId, cPaidAmount, false);
	}

	public void pay(String orderId, float cPaidAmount, boolean isToBuy) {
		this.orderId = orderId;
		this.cPaidAmount = cPaidAmount;
		this.isToBuy = isToBuy;
		HashMap<String, Object> map = new HashMap<>();
		map.put("method", "getAccountInfo");
		request(baseActivity, URL, map, TAG_BALANCE);
	}

	public void payThirdParty(String orderId, float cPaidAmount, String payType, boolean isToBuy) {
		// A balance of 0 makes the balance share 0, so the whole amount goes through the chosen
		// third party.
		payUnion(orderId, cPaidAmount, 0, payType, isToBuy);
	}

	public void payUnion(String orderId, float cPaidAmount, float avaBalance, String payType, boolean isToBuy) {
		this.payType = payType;
		HashMap<String, Object> map = new HashMap<>();
		map.put("method", "pay");
		map.put("orderId", orderId);
		map.put("type", payType);
		map.put("orderAmount", cPaidAmount);
		// The balance used never exceeds the amount due: a balance of 30 on an order of 50 sends
		// 30, and a balance of 80 sends 50.
		map.put("balance", Math.min(avaBalance, cPaidAmount));
		request(baseActivity, URL, map, TAG_PAY);
	}

	@Override
	protected void onResult(String url, String json, String tag) {
		super.onResult(url, json, tag);
		if (TAG_BALANCE.equals(tag)) {
			WalletBean wallet = GsonUtil.getModel(json, WalletBean.class);
			Intent intent = new Intent(baseActivity, PayActivity.class);
			intent.putExtra("orderId", orderId);
			intent.putExtra("cPaidAmount", cPaidAmount);
			intent.putExtra("avaBalance", Float.parseFloat(TextUtil.isnull(wallet.balanceOfAvailable)));
			intent.putExtra("isToBuy", isToBuy);
			baseActivity.startActivity(intent);
		} else if (TAG_PAY.equals(tag)) {
			// The reply carries the amount still owed to the third party and the signing data each
			// provider needs.
			PayResEntity.ResponseBody body = GsonUtil.getModel(json, PayResEntity.ResponseBody.class);
			if (Float.parseFloat(TextUtil.isnull(body.thirdPayMoney)) <= 0) {
				// 余额已付清
				showResult(true);
			} else if ("WEIXIN".equals(payType)) {
				PayReq req = new PayReq();
				req.partnerId = body.weChatResult.partnerid;
				req.prepayId = body.weChatResult.prepayid;
				req.nonceStr = body.weChatResult.nonceStr;
				req.timeStamp = body.weChatResult.timeStamp;
				req.packageValue = "Sign=WXPay";
				req.sign = body.weChatResult.paySign;
				// once sent, WeChat reports the result to the pay entry screen, which sends wx_pay_end
				if (PayWXinImpl.pay(baseActivity, req)) {
					// The receiver unregisters itself on the first wx_pay_end it sees, so one
					// payment opens one result screen; other actions leave it registered.
					MessageActions.register(new MessageActions.MessageEventReceive() {
						@Override
						public void onMessageEvent(MessageActions.MessageEvent event) {
							if ("wx_pay_end".equals(event.getAction())) {
								MessageActions.unregister(this);
								// The event's param is cast to Boolean, so the sender of
								// wx_pay_end must put a Boolean there.
								showResult((Boolean) event.getParam());
							}
						}
					});
				} else {
					// If the request cannot be handed to WeChat, the payment counts as failed at
					// once.
					showResult(false);
				}
			} else {
				// Any payType other than WEIXIN goes to Alipay.
				aliPay(body.aliPaySign);
			}
		}
	}

	/**
	 * PayTask waits for Alipay, so it runs off the main thread; "9000" means paid.
	 */
	private void aliPay(final String orderInfo) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// payV2 blocks until Alipay returns; the second argument asks Alipay to show its
				// loading view.
				final Map<String, String> result = new PayTask(baseActivity).payV2(orderInfo, true);
				// Moves back to the UI thread before showResult, so the activity calls are not
				// made from the worker thread.
				baseActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showResult("9000".equals(result.get("resultStatus")));
					}
				});
			}
		}).start();
	}

	private void showResult(boolean isSuccess) {
		baseActivity.startActivity(new Intent(baseActivity, PaySuccessActivity.class).putExtra("isSuccess", isSuccess));
		// Finishing removes the current screen from the back stack, so going back from the result
		// screen does not return to payment.
		baseActivity.finish();
	}
}
