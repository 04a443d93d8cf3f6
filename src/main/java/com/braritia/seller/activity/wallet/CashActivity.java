/*
 * Shows the merchant's withdrawable balances for two channels, app and weshop, each with its
 * withdrawal schedule and fee. onCreate binds the views and calls requestCash. RequestCashListener
 * fills both panels from the response and keeps its body in the responseBody field, which the two
 * panel clicks hand to EditCashActivity with 1 or 2. The top-bar help icon opens the withdrawal
 * help page, and the history link opens CashHisActivity. cashValue and chargeValue turn the raw
 * response strings into display text.
 */
package com.braritia.seller.activity.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lorlalia.http.BaseRequest;
import com.lorlalia.http.HttpUtils;
import com.braritia.seller.MerchantApplication;
import com.braritia.seller.R;
import com.braritia.seller.activity.H5Activity;
import com.braritia.seller.activity.MFBaseActivity;
import com.braritia.seller.activity.user.LoginActivity;
import com.braritia.seller.api.wallet.CashApi;
import com.braritia.seller.apientity.wallet.CashReqEntity;
import com.braritia.seller.apientity.wallet.CashResEntity;
import com.braritia.seller.constant.GlobalConstant;
import com.braritia.seller.customview.LoadingView;

import java.util.Locale;

public class CashActivity extends MFBaseActivity {
    private HttpUtils mHttpUtils;
    private LoadingView mLoading;
    private TextView mAppIncome;
    private TextView mAppPer;
    private TextView mAppCharge;
    private TextView mWeIncome;
    private TextView mWePer;
    private TextView mWeCharge;
    /**
     * Body of the last successful response; it stays null until then, so a panel click before
     * loading finishes passes null to EditCashActivity.
     */
    private CashResEntity.ResponseBody responseBody;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTopBarContentView(R.layout.activity_cash);
        setTitle(R.string.my_cash);
        setStatusBarColor(getResources().getColor(R.color.home_title_bar));
        // The right top-bar image is made visible here, and its click is handled in
        // onTopBarRightViewClick.
        rightImageView.setVisibility(View.VISIBLE);
        rightImageView.setImageResource(R.drawable.withdraw_help_icon);

        mHttpUtils = new HttpUtils("Cash");
        mLoading = (LoadingView) bindView(R.id.lv_load);
        mAppIncome = (TextView) bindView(R.id.tv_app_income_value);
        mAppPer = (TextView) bindView(R.id.tv_cash_app_per);
        mAppCharge = (TextView) bindView(R.id.tv_cash_app_charge);
        mWeIncome = (TextView) bindView(R.id.tv_we_income_value);
        mWePer = (TextView) bindView(R.id.tv_cash_we_per);
        mWeCharge = (TextView) bindView(R.id.tv_cash_we_charge);

        setOnClickListener(R.id.rl_cash_app);
        setOnClickListener(R.id.rl_cash_we);
        setOnClickListener(R.id.tv_cash_his);


        mLoading.startLoad();
        requestCash();
    }

    /**
     * Entry is refused in two cases: no user info sends the caller to login after a token toast,
     * and isCheck() returning true shows only the auditing toast.
     */
    public static void start(Context context) {
        if (MerchantApplication.getInstance().getUserInfo() == null) {
            MerchantApplication.getInstance().toastMessage(R.string.token_error);
            LoginActivity.noLoginStart(context);
        } else if (MerchantApplication.getInstance().getUserInfo().isCheck()) {
            MerchantApplication.getInstance().toastMessage(R.string.home_user_auditing);
        } else {
            Intent intent = new Intent(context, CashActivity.class);
            context.startActivity(intent);
        }
    }

    private void requestCash() {
        CashReqEntity reqEntity = new CashReqEntity();
        // Reads uid from the current user info; start only launches this screen when that info is
        // non-null.
        reqEntity.customer = MerchantApplication.getInstance().getUserInfo().uid;
        CashApi cashApi = new CashApi(new RequestCashListener());
        cashApi.setReqEntity(reqEntity);
        mHttpUtils.asynchronizedRequest(cashApi);
    }

    @Override
    protected void onTopBarRightViewClick() {
        H5Activity.start(this, "提现帮助", GlobalConstant.getWithdrawUrl(), false);
    }

    @Override
    protected void baseActivityViewOnClick(View view) {
        switch (view.getId()) {
            case R.id.rl_cash_app:
                // 1 is passed for the app panel and 2 for the weshop panel, together with the
                // loaded body.
                EditCashActivity.start(this, 1, responseBody);
                break;
            case R.id.rl_cash_we:
                EditCashActivity.start(this, 2, responseBody);
                break;
            case R.id.tv_cash_his:
                CashHisActivity.start(this);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHttpUtils.onDestroy();
    }

    private class RequestCashListener implements BaseRequest.RequestListener<CashResEntity> {

        @Override
        public void onResponseInThread(CashResEntity response) {
        }

        @Override
        public void onResponse(CashResEntity response) {
            if (response.isSuccess()) {
                CashResEntity.ResponseBody responseBody = response.responseBody;
                // The body is kept on the activity as well as in the local variable, so later
                // panel clicks can forward it.
                CashActivity.this.responseBody = response.responseBody;
                mAppIncome.setText(cashValue(responseBody.appIncoming));
                mAppPer.setText(String.format(Locale.CHINA, "提现周期：%s", responseBody.appWithdrawScheduleTime));
                // The fee is formatted with one decimal followed by a percent sign, e.g. a raw
                // value of 150 is shown as 1.5%.
                mAppCharge.setText(String.format(Locale.CHINA, "提现手续费：%.1f%%", chargeValue(responseBody.appWithdrawPoundagePercent)));

                mWeIncome.setText(cashValue(responseBody.weshopIncoming));
                mWePer.setText(String.format(Locale.CHINA, "提现周期：%s", responseBody.weshopWithdrawScheduleTime));
                mWeCharge.setText(String.format(Locale.CHINA, "提现手续费：%.1f%%", chargeValue(responseBody.weshopWithdrawPoundagePercent)));
                mLoading.loadEnd();
            } else {
                // A failed response shows its message with a retry that restarts loading and sends
                // requestCash again.
                mLoading.loadError(R.drawable.img_network_error, response.message, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mLoading.startLoad();
                        requestCash();
                    }
                });
            }
        }

        @Override
        public void onRequestError(VolleyError error) {
            // Network errors show a generic message with the same retry.
            mLoading.loadEnd();
            mLoading.loadError(R.drawable.img_network_error, R.string.net_work_error_tip, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLoading.startLoad();
                    requestCash();
                }
            });
        }
    }

    /**
     * Null or empty input shows ¥ 0.00; any other string is shown unchanged after the ¥ sign, e.g.
     * 12.50 becomes ¥ 12.50.
     */
    private String cashValue(String value) {
        return TextUtils.isEmpty(value) ? "¥ 0.00" : String.format(Locale.CHINA, "¥ %s", value);
    }

    /**
     * Divides the integer string by 100: "150" gives 1.5f, null or empty gives 0, and a
     * non-integer string makes Integer.parseInt throw NumberFormatException.
     */
    private float chargeValue(String value) {
        return TextUtils.isEmpty(value) ? 0 : (Integer.parseInt(value) / 100f);
    }
}
