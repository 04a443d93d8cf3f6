/*
 * Pays one order, given by start as an id, an amount and a confirm flag. onCreate shows the amount
 * and fetches the wallet behind a loading dialog, and RequestWalletListener stores the available
 * balance. A pay tap builds a PayReqEntity with the balance share and, if money remains, the
 * chosen channel. RequestPayListener then finishes at once, hands the server's data to wxPay or
 * aliPay, or reports failure. After a successful pay reply, every path ends in showPayResult,
 * either directly or through the wx_pay_end message, and showPayResult does nothing once the
 * screen is finishing.
 */
package com.braritia.seller.activity.pay;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.android.volley.VolleyError;
import com.lorlalia.http.BaseRequest;
import com.lorlalia.http.HttpUtils;
import com.braritia.seller.MerchantApplication;
import com.braritia.seller.R;
import com.braritia.seller.activity.MFBaseActivity;
import com.braritia.seller.activity.order.OrderDetailActivity;
import com.braritia.seller.api.pay.PayApi;
import com.braritia.seller.api.wallet.WalletApi;
import com.braritia.seller.apientity.pay.PayReqEntity;
import com.braritia.seller.apientity.pay.PayResEntity;
import com.braritia.seller.apientity.wallet.WalletReqEntity;
import com.braritia.seller.apientity.wallet.WalletResEntity;
import com.braritia.seller.constant.MessageActions;
import com.braritia.seller.constant.WechatConstant;
import com.braritia.seller.dialog.LoadingDialog;
import com.braritia.seller.dialog.PayResultDialog;
import com.braritia.seller.info.PayOrderEventMessage;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Locale;
import java.util.Map;

/**
 * 订单支付：余额和/或微信、支付宝。The result is sent as "pay_end"; leaving the screen sends nothing.
 */
public class PayActivity extends MFBaseActivity {
    /**
     * Intent extra keys used by both start and onCreate; renaming one side alone loses the value.
     */
    private static final String EXTRA_ORDER_ID = "EXTRA_ORDER_ID";
    private static final String EXTRA_AMOUNT = "EXTRA_AMOUNT";
    private static final String EXTRA_NEED_CONFIRM = "EXTRA_NEED_CONFIRM";

    private HttpUtils mHttpUtils;
    private LoadingDialog mLoadView;
    private CheckBox mBalanceBox;
    private RadioGroup mPayType;
    private String orderId;
    /**
     * Defaults to 0 when the extra is missing. With 0, a pay tap skips the channel check because
     * nothing remains to cover.
     */
    private float amount;
    private boolean needConfirm;
    /**
     * Stays 0 until a successful wallet reply arrives. The box is disabled until then, so the
     * balance share sent is 0.
     */
    private float availableBalance;

    public static void start(Context context, String orderId, float amount, boolean needConfirm) {
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        intent.putExtra(EXTRA_AMOUNT, amount);
        intent.putExtra(EXTRA_NEED_CONFIRM, needConfirm);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTopBarContentView(R.layout.activity_pay);
        setTitle("订单支付");
        setStatusBarColor(getResources().getColor(R.color.home_title_bar));
        // One HttpUtils carries both the wallet and the pay request and is released in onDestroy.
        mHttpUtils = new HttpUtils("pay_order");
        orderId = getIntent().getStringExtra(EXTRA_ORDER_ID);
        amount = getIntent().getFloatExtra(EXTRA_AMOUNT, 0);
        needConfirm = getIntent().getBooleanExtra(EXTRA_NEED_CONFIRM, false);

        TextView amountView = (TextView) bindView(R.id.tv_amount);
        // Locale.CHINA fixes the decimal point, so an amount of 12.5 shows as ¥ 12.50.
        amountView.setText(String.format(Locale.CHINA, "¥ %.2f", amount));
        mBalanceBox = (CheckBox) bindView(R.id.cb_balance);
        // Usable only once the wallet says there is a balance.
        mBalanceBox.setEnabled(false);
        mPayType = (RadioGroup) bindView(R.id.rg_pay_type);
        setOnClickListener(R.id.tv_pay);

        // This dialog is dismissed by RequestWalletListener on either a reply or an error; the pay
        // tap reuses it.
        mLoadView = new LoadingDialog(this);
        mLoadView.show();
        WalletApi walletApi = new WalletApi(new RequestWalletListener());
        walletApi.setReqEntity(new WalletReqEntity());
        mHttpUtils.asynchronizedRequest(walletApi);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHttpUtils.onDestroy();
    }

    @Override
    protected void baseActivityViewOnClick(View view) {
        if (view.getId() == R.id.tv_pay) {
            PayReqEntity reqEntity = new PayReqEntity();
            reqEntity.orderId = orderId;
            reqEntity.orderAmount = amount;
            // The balance share is capped at the order amount. For an order of 50.00, an available
            // 30.00 gives 30.00 and an available 80.00 gives 50.00. Unticked, the share is 0.
            reqEntity.balance = mBalanceBox.isChecked() ? Math.min(availableBalance, amount) : 0;
            // The part the balance does not cover needs WeChat or Alipay.
            if (amount - reqEntity.balance > 0.001F) {
                int checkedId = mPayType.getCheckedRadioButtonId();
                if (checkedId == R.id.rb_wx) {
                    reqEntity.type = PayReqEntity.PAY_WX;
                    reqEntity.appId = WechatConstant.APP_ID;
                    reqEntity.appSecret = WechatConstant.APP_SECRET;
                } else if (checkedId == R.id.rb_ali) {
                    reqEntity.type = PayReqEntity.PAY_ALI;
                } else {
                    MerchantApplication.getInstance().toastMessage("请选择支付方式");
                    return;
                }
            }
            mLoadView.show();
            // type is null when the balance covers everything. If the server still reports
            // thirdPayMoney above 0, the listener shows a failure.
            PayApi payApi = new PayApi(new RequestPayListener(reqEntity.type));
            payApi.setReqEntity(reqEntity);
            mHttpUtils.asynchronizedRequest(payApi);
        }
    }

    /**
     * Only appId and the package value come from the app; the partner id, prepay id, nonce,
     * timestamp and signature are copied from the server reply.
     */
    private void wxPay(PayResEntity.ResponseBody.WeChatResult result) {
        IWXAPI api = WXAPIFactory.createWXAPI(this, WechatConstant.APP_ID);
        PayReq req = new PayReq();
        req.appId = WechatConstant.APP_ID;
        req.partnerId = result.partnerid;
        req.prepayId = result.prepayid;
        req.nonceStr = result.nonceStr;
        req.timeStamp = result.timeStamp;
        req.packageValue = "Sign=WXPay";
        req.sign = result.paySign;
        // Once sent, WeChat reports the result to the pay entry screen, which sends wx_pay_end.
        if (!api.sendReq(req)) {
            // WeChat did not take the request, so failure is shown at once instead of waiting for
            // wx_pay_end.
            showPayResult(false);
        }
    }

    @Override
    protected void messageOnRecv(MessageActions.MessageEvent event) {
        if ("wx_pay_end".equals(event.getAction())) {
            // The sender must put a Boolean in the param; true is shown as paid.
            showPayResult((Boolean) event.getParam());
        }
    }

    private void aliPay(final String orderInfo) {
        // PayTask blocks, so it runs off the main thread; "9000" means paid.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The true flag asks the SDK to show its own loading view. The returned map is
                // read on the UI thread below.
                final Map<String, String> result = new PayTask(PayActivity.this).payV2(orderInfo, true);
                // Back on the main thread, because showPayResult builds a dialog.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showPayResult("9000".equals(result.get("resultStatus")));
                    }
                });
            }
        }).start();
    }

    /**
     * Sends pay_end and shows the result for 3 s; after a success the order detail opens.
     */
    private void showPayResult(final boolean isSuccess) {
        // Late results, such as an Alipay thread or wx_pay_end arriving while the screen closes,
        // send and show nothing.
        if (isFinishing()) {
            return;
        }
        // Sent for success and failure alike, before the dialog, and carries the order id.
        MessageActions.send("pay_end", new PayOrderEventMessage(orderId, isSuccess));
        PayResultDialog dialog = new PayResultDialog(this);
        if (isSuccess) {
            // With needConfirm, a success also tells the user to wait for the supplier to confirm.
            dialog.setMessage(needConfirm ? "支付成功，请等待供应商确认" : "支付成功");
            // Only a success opens the order detail and closes this screen, when the dialog goes
            // away. A failure leaves the screen open so the user can pay again.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    OrderDetailActivity.start(PayActivity.this, orderId);
                    finish();
                }
            });
        } else {
            dialog.setMessage("支付失败");
        }
        dialog.show(3000);
    }

    /**
     * Fills the balance box from the wallet reply. The onCreate dialog is dismissed first on every
     * outcome.
     */
    private class RequestWalletListener implements BaseRequest.RequestListener<WalletResEntity> {
        @Override
        public void onResponseInThread(WalletResEntity response) {
        }

        @Override
        public void onResponse(WalletResEntity response) {
            mLoadView.dismiss();
            if (response.isSuccess() && response.responseBody != null) {
                availableBalance = response.responseBody.balanceOfAvailable;
                mBalanceBox.setText(String.format(Locale.CHINA, "余额支付（可用余额 ¥ %.2f）", availableBalance));
                // A balance of 0 or less keeps the box disabled, so it can't be ticked.
                mBalanceBox.setEnabled(availableBalance > 0);
            } else {
                // On a failed reply the balance stays 0, the box stays disabled and the server's
                // message is toasted.
                MerchantApplication.getInstance().toastMessage(response.message);
            }
        }

        @Override
        public void onRequestError(VolleyError error) {
            mLoadView.dismiss();
            MerchantApplication.getInstance().toastMessage(R.string.net_work_error_tip);
        }
    }

    /**
     * Keeps the channel chosen at tap time, because the reply alone doesn't decide which SDK to
     * call.
     */
    private class RequestPayListener implements BaseRequest.RequestListener<PayResEntity> {
        private String type;

        private RequestPayListener(String type) {
            this.type = type;
        }

        @Override
        public void onResponseInThread(PayResEntity response) {
        }

        @Override
        public void onResponse(PayResEntity response) {
            mLoadView.dismiss();
            if (response.isSuccess() && response.responseBody != null) {
                PayResEntity.ResponseBody body = response.responseBody;
                // Nothing left for WeChat or Alipay: the order is paid.
                if (TextUtils.isEmpty(body.thirdPayMoney) || Float.parseFloat(body.thirdPayMoney) <= 0) {
                    showPayResult(true);
                } else if (PayReqEntity.PAY_WX.equals(type) && body.weChatResult != null) {
                    wxPay(body.weChatResult);
                } else if (PayReqEntity.PAY_ALI.equals(type) && !TextUtils.isEmpty(body.aliPaySign)) {
                    aliPay(body.aliPaySign);
                } else {
                    // Money remains, but either the reply lacks data for the chosen channel or
                    // type is null; this is shown as a failure.
                    showPayResult(false);
                }
            } else {
                // A failed reply only toasts. No pay_end is sent and the screen stays open.
                MerchantApplication.getInstance().toastMessage(response.message);
            }
        }

        @Override
        public void onRequestError(VolleyError error) {
            mLoadView.dismiss();
            MerchantApplication.getInstance().toastMessage(R.string.net_work_error_tip);
        }
    }
}
