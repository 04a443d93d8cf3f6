/*
 * Lets a merchant withdraw a balance in one of two modes chosen by an integer extra: type 1 uses
 * the app balance fields, type 2 the shop balance fields plus a bank card row. start checks the
 * login and then launches with the mode and a parcelled cash summary; onCreate fills the labels
 * from that summary and takes the maximum amount from it. Saving checks the amount and sends a
 * request in two steps: the first reply (isFirst 0) is shown in a confirmation dialog, and
 * confirming resends with isFirst 1. The second reply starts a five-second countdown that either
 * returns to the main screen or closes the dialog.
 */
package com.braritia.seller.activity.wallet;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lorlalia.http.BaseRequest;
import com.lorlalia.http.HttpUtils;
import com.braritia.seller.MerchantApplication;
import com.braritia.seller.R;
import com.braritia.seller.activity.MFBaseActivity;
import com.braritia.seller.activity.home.MainActivity;
import com.braritia.seller.activity.user.LoginActivity;
import com.braritia.seller.api.wallet.EditCashApi;
import com.braritia.seller.apientity.wallet.CashResEntity;
import com.braritia.seller.apientity.wallet.EditCashReqEntity;
import com.braritia.seller.apientity.wallet.EditCashResEntity;
import com.braritia.seller.constant.MessageActions;
import com.braritia.seller.customview.ClearEditText;
import com.braritia.seller.dialog.CashDialog;
import com.braritia.seller.dialog.LoadingDialog;
import com.braritia.seller.dialog.TipDialog;
import com.braritia.seller.info.BankEntity;

import java.util.Locale;

/**
 * Registers itself as the text listener of the amount field, so every edit runs through
 * onTextChanged.
 */
public class EditCashActivity extends MFBaseActivity implements ClearEditText.OnTextChangedListener {
    private HttpUtils mHttpUtils;
    private BankEntity entity;
    private TextView mBankCard;
    private ClearEditText mEtMoney;
    private TextView mPredictTime;
    private TextView mSave;
    /**
     * Largest amount allowed, parsed from the balance string shown on screen; both the save check
     * and onTextChanged compare against it.
     */
    private double income;
    //    cash data
    private CashResEntity.ResponseBody responseBody;
    /**
     * 1 selects the app fields of responseBody and 2 selects the shop fields, both in onCreate and
     * in requestCash.
     */
    private int type = 1;
    /**
     * Sent as isWithdrawalsFirst: 0 for the first request and 1 for the confirmed resend;
     * onResponse also reads it to know which step a reply answers.
     */
    private int isFirst = 0; // 是否是提现s首次，接口需要

    /**
     * Kept in a field so the confirm button's listener can resend exactly the amount sent in the
     * first step.
     */
    private String money ="";
    private static final String EXTRA_TYPE = "EXTRA_TYPE";
    private static final String EXTRA_CASH = "EXTRA_CASH";
    private LoadingDialog mLoadView;
    private CashDialog mCashDialog;
    /**
     * Set by the second-step reply and read by TimeCount to choose the countdown text and what
     * happens when it ends.
     */
    private boolean isSuccess = false;
    /**
     * Cancelled before a new one is made and in onDestroy, so at most one countdown runs.
     */
    private TimeCount timeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // layout layout for this activity
        setTopBarContentView(R.layout.activity_cash_edit);
        // set status bar color
        setStatusBarColor(getResources().getColor(R.color.home_title_bar));
        mHttpUtils = new HttpUtils("Commit_Cash");
        TextView cashValue = (TextView) bindView(R.id.tv_cash_value);
        TextView cashPer = (TextView) bindView(R.id.tv_cash_per);
        TextView cashPresent = (TextView) bindView(R.id.tv_cash_present);
        mEtMoney = (ClearEditText) bindView(R.id.et_cash_value);
        mPredictTime = (TextView) bindView(R.id.tv_predict_time);
        mSave = (TextView) bindView(R.id.tv_save);
        //  get data for parent
        Intent intent = getIntent();
        type = intent.getIntExtra(EXTRA_TYPE, 1);
        // Both branches below dereference responseBody, so the launch intent has to carry the cash
        // summary.
        responseBody = intent.getParcelableExtra(EXTRA_CASH);
        String moneyS = "";
        if (type == 1) {
            setTitle(R.string.my_cash_mf);
            // cashValue turns an empty balance into "0.00", so the hint, the label and the parse
            // of income all get a number.
            moneyS = cashValue(responseBody.appIncoming);
            cashValue.setText("¥ ".concat(moneyS));
            cashPer.setText(responseBody.appWithdrawScheduleTime);
            mEtMoney.setHint(String.format(Locale.CHINA, "本次最多转出金额 %s 元", moneyS));
            // The raw percent is divided by 100 and printed with one decimal, e.g. "60" gives 0.6
            // and shows "0.6%".
            cashPresent.setText(String.format(Locale.CHINA, "提现手续费    %.1f%%", chargeValue(responseBody.appWithdrawPoundagePercent)));

        } else if (type == 2) {
            setTitle(R.string.my_cash_wi);
            RelativeLayout cardLayout = (RelativeLayout) bindView(R.id.rl_card);
            TableRow predictRow = (TableRow) bindView(R.id.tr_predict);
            cardLayout.setVisibility(View.VISIBLE);
            predictRow.setVisibility(View.VISIBLE);
            mBankCard = (TextView) bindView(R.id.tv_add_bank);
            moneyS = cashValue(responseBody.weshopIncoming);
            cashValue.setText("¥ ".concat(moneyS));
            cashPer.setText(responseBody.weshopWithdrawScheduleTime);
            // A bank entry is built only when a bank name is present; otherwise entity stays null
            // and the row shows the add-card prompt.
            if (!TextUtils.isEmpty(responseBody.bank)) {
                entity = new BankEntity();
                entity.bank = responseBody.bank;
                entity.bankCard = responseBody.bankCard;
                entity.idCard = responseBody.idCard;
                entity.name = responseBody.name;
            } else {
                entity = null;
            }

            if (entity != null) {
                mBankCard.setTextColor(Color.parseColor("#CC000000"));
                // Only the last four digits of the card are shown, e.g. "6222001234" shows "( 1234
                // )".
                mBankCard.setText(String.format(Locale.CHINA, "银行卡         %s  ( %s )", entity.bank, bankCard(entity.bankCard)));
            } else {
                mBankCard.setTextColor(Color.parseColor("#999999"));
                mBankCard.setText(R.string.add_bank_card);
            }
            mEtMoney.setHint(String.format(Locale.CHINA, "本次最多转出金额 %s 元", moneyS));
            cashPresent.setText(String.format(Locale.CHINA, "提现手续费    %.1f%%", chargeValue(responseBody.weshopWithdrawPoundagePercent)));

        }
        mPredictTime.setText("－－");
        mEtMoney.setOnTextChangedListener(this);
        income = Double.parseDouble(moneyS);

        // With an empty or zero balance the save button starts disabled.
        if (TextUtils.isEmpty(moneyS) || "0.0".equals(moneyS) || "0.00".equals(moneyS)) {
            mSave.setEnabled(false);
        }

        setOnClickListener(R.id.tv_add_bank);
        setOnClickListener(R.id.tv_save);

        mLoadView = new LoadingDialog(this);
    }

    /**
     * Without user info it shows the token error and opens login instead of this screen.
     */
    public static void start(Activity context, int type, CashResEntity.ResponseBody response) {
        if (MerchantApplication.getInstance().getUserInfo() == null) {
            MerchantApplication.getInstance().toastMessage(R.string.token_error);
            LoginActivity.noLoginStart(context);
        } else {
            Intent intent = new Intent(context, EditCashActivity.class);
            intent.putExtra(EXTRA_TYPE, type);
            intent.putExtra(EXTRA_CASH, response);
            context.startActivity(intent);
        }
    }

    @Override
    protected void baseActivityViewOnClick(View clickView) {
        switch (clickView.getId()) {
            case R.id.tv_add_bank:
                // Request code 100 must match the check in onActivityResult, which reads the
                // chosen card back.
                EditCardActivity.start(this, 100, entity);
                break;
            case R.id.tv_save:
                money = mEtMoney.getText().toString().trim();
                if (TextUtils.isEmpty(money)) {
                    MerchantApplication.getInstance().toastMessage(R.string.input_cash_value);
                } else {
                    double cM = Double.parseDouble(money);
                    // Any amount below 1 is rejected here, e.g. "0.5" shows cash_tips_2.
                    if (cM <= 0 || cM < 1) {
                        MerchantApplication.getInstance().toastMessage(R.string.cash_tips_2);
                    } else if (cM > income) {
                        MerchantApplication.getInstance().toastMessage(R.string.cash_tips_1);
                    } else {
                        mLoadView.show();
                        // Resetting to 0 makes every press of save start again at the confirmation
                        // step.
                        isFirst = 0;
                        // A trailing dot is dropped before sending, e.g. "12." becomes "12".
                        if (money.lastIndexOf(".") == money.length() - 1) {
                            money = money.substring(0, money.length() - 1);
                        }
                        requestCash(money);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void requestCash(String money) {
        // Writes the amount that is sent back into the field and puts the cursor at its end.
        mEtMoney.setText(money);
        selection();
        EditCashReqEntity reqEntity = new EditCashReqEntity();
        reqEntity.customer = MerchantApplication.getInstance().getUserInfo().uid;
        reqEntity.withdrawalsPrice = money;
        // The schedule type comes from the same mode's fields as the balance.
        reqEntity.withdrawalsType = type == 1? responseBody.appWithdrawScheduleType
                : responseBody.weshopWithdrawScheduleType;
        reqEntity.isWithdrawalsFirst = isFirst;
        EditCashApi editCashApi = new EditCashApi(new RequestCashListener());
        editCashApi.setReqEntity(reqEntity);
        mHttpUtils.asynchronizedRequest(editCashApi);
    }

    @Override
    public void onTextChanged(View view, String str) {
        // A lone "." is replaced by "0." so that the next parse gets a number.
        if (".".equals(str)) {
            mEtMoney.setText("0.");
            selection();
        } else {
            double cM = 0;
            if (!TextUtils.isEmpty(str)) {
                cM = Double.parseDouble(str);
            }
            // Fee fraction: the percent from chargeValue over 100, e.g. "60" gives 0.6% and then
            // 0.006.
            float preMoney = chargeValue(responseBody.weshopWithdrawPoundagePercent) / 100.0F;

            if (cM == 0) {
                mPredictTime.setText("－－");
            } else if (mPredictTime != null) {
                // Shows the amount left after the fee, e.g. 100 with 0.006 shows "99.40".
                mPredictTime.setText(String.format(Locale.CHINA, "%.2f", cM - (preMoney * cM)));
            }
            // Input above the balance is replaced by the balance with two decimals, e.g. income 50
            // and typed 80 gives "50.00"; only amounts from 1 up to income enable save.
            if (cM > income) {
                MerchantApplication.getInstance().toastMessage(R.string.cash_tips_1);
                mEtMoney.setText(String.format(Locale.CHINA, "%.2f", income));
                selection();
            } else if (cM >= 1) {
                mSave.setEnabled(true);
            } else {
                mSave.setEnabled(false);
            }
        }
    }

    private void selection() {
        // Moves the cursor to the end of the trimmed text.
        mEtMoney.setSelection(mEtMoney.getText().toString().trim().length());
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops a pending onFinish from opening MainActivity after this screen is gone.
        if (timeCount != null) {
            timeCount.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only an OK result for request 100 that has data is used; if the bank extra is absent,
        // entity becomes null and the row keeps its old text.
        if (requestCode == 100 && resultCode == RESULT_OK && intent != null) {
            entity = intent.getParcelableExtra(EditCardActivity.EXTRA_BANK_ENTITY);
            if (entity != null) {
                mBankCard.setTextColor(Color.parseColor("#CC000000"));
                mBankCard.setVisibility(View.VISIBLE);
                mBankCard.setText(String.format(Locale.CHINA, "%s  ( %s )", entity.bank, bankCard(entity.bankCard)));
            }
        }
    }

    private String bankCard(String bankOri) {
        // Returns the last four characters, or "" when the string is shorter than four.
        return bankOri.length() < 4 ? "" : bankOri.substring(bankOri.length() - 4, bankOri.length());
    }

    private float chargeValue(String originalS) {
        // The percent string must hold an integer; it is stored as hundredths of a percent.
        return TextUtils.isEmpty(originalS) ? 0 : Integer.parseInt(originalS) / 100.0F;
    }

    private String cashValue(String ori) {
        return TextUtils.isEmpty(ori) ? "0.00" : ori;
    }
    
    /**
     * Handles replies for both steps; which branch runs depends on isFirst at the time the reply
     * arrives.
     */
    private class RequestCashListener implements BaseRequest.RequestListener<EditCashResEntity> {
        @Override
        public void onResponseInThread(EditCashResEntity response) {

        }

        @Override
        public void onResponse(EditCashResEntity response) {
            mLoadView.dismiss();
            // When the reply is not a success, its message is toasted and the step state is left
            // unchanged.
            if (response.isSuccess()) {
                if (isFirst == 0) {
                    // Code 12000 on the first step opens the dialog with the amount and the
                    // server's message; OK resends the same amount as step two.
                    if (response.responseBody.code == 12000) {  // 第一次请求成功
                        if (mCashDialog == null)
                            mCashDialog = new CashDialog(EditCashActivity.this);
                        mCashDialog.show();
                        mCashDialog.displayBottom();
                        // 设置显示的内容和监听
                        mCashDialog.setCancelBtnText(R.string.cancel_btn, null);
                        mCashDialog.setOkBtnText(R.string.ok_btn, new TipDialog.AlertClickListener() {
                            @Override
                            public void click(TipDialog dialog, View view) {
                                mCashDialog.dismiss();
                                mLoadView.show();
                                // Set before requestCash, so the resend carries 1 and its reply is
                                // routed to the second-step branch.
                                isFirst = 1;
                                requestCash(money);
                            }
                        });
                        mCashDialog.setBigContent(String.format(Locale.CHINA, "¥ %s", money));
                        mCashDialog.setContent(response.responseBody.msg);
                        mCashDialog.setContent2("是否确认提现？");
                    } else {
                        MerchantApplication.getInstance().toastMessage(response.responseBody.msg);
                    }
                } else if (isFirst == 1) {  // 第二次，第一次返回成功的情况下才有的情况
                    if (timeCount != null) {
                        timeCount.cancel();
                    }
                    // Counts down 5000 ms in ticks of 1000 ms; it is started only for the success
                    // and failure cases.
                    timeCount = new TimeCount(5000, 1000); //构造CountDownTimer对象;
                    // 10000 means success; 88888 only toasts the message, with no dialog or timer;
                    // any other code shows the failure dialog.
                    if (response.responseBody.code == 10000) {  // 第二次请求成功
                        mCashDialog.show();
                        mCashDialog.hideBottom();
                        // 展示成功信息
                        mCashDialog.setBigContent("");
                        mCashDialog.setContent(R.string.cash_success);
                        mCashDialog.setContent2(R.string.cash_success_tip);
                        isSuccess = true;
                        timeCount.start(); //开始计时
                    } else if (response.responseBody.code == 88888) {
                        MerchantApplication.getInstance().toastMessage(response.responseBody.msg);
                    } else {
                        mCashDialog.show();
                        mCashDialog.hideBottom();
                        mCashDialog.setBigContent("");
                        mCashDialog.setContent(R.string.cash_failed);
                        mCashDialog.setContent2(R.string.cash_failed_tip);
                        isSuccess = false;
                        timeCount.start();
                    }
                }
            } else {
                MerchantApplication.getInstance().toastMessage(response.message);
            }
        }

        @Override
        public void onRequestError(VolleyError error) {
            // Network errors only close the loading view and toast, leaving isFirst as it was.
            mLoadView.dismiss();
            MerchantApplication.getInstance().toastMessage(R.string.net_work_error_tip);
        }
    }
    
    // 提现结果倒计时
    private class TimeCount extends CountDownTimer {
        private TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // On success it brings MainActivity forward with CLEAR_TOP and sends "home_page" with
            // 1; on failure it closes the dialog if it is showing.
            if (isSuccess) {
                Intent intent = new Intent(EditCashActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                MessageActions.send("home_page", Integer.valueOf(1));
            } else {
                if (mCashDialog.isShowing())
                    mCashDialog.dismiss();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) { // 倒计时时触发
            // Updates the dialog only while it is visible, showing whole seconds left, e.g. 4000
            // ms left shows "4".
            if (mCashDialog.isShowing()) {
                if (isSuccess) {
                    mCashDialog.setContent2((millisUntilFinished / 1000) + "自动返回钱包页，祝开森~");
                } else {
                    mCashDialog.setContent2((millisUntilFinished / 1000) + "自动返回提现页，祝开森~");
                }
            }
        }
    }
}
