/*
 * Shows one statement (bill) fetched by its id and lets the merchant confirm or refuse it. The
 * static start methods check for a logged-in user and launch the screen for a result, with the id
 * in EXTRA_BILL_ID. onCreate binds the views and calls requestBillDetail, whose
 * RequestBillListener fills the fields or shows a retryable error. Tapping ok or refuse opens a
 * TipDialog whose ok button calls requestConfirm with 0 or 1, and RequestConfirmListener reports
 * the outcome. The type field is shared by requestConfirm, that listener and onBackPressed, which
 * uses it to decide whether to return result code 200.
 */
package com.braritia.seller.activity.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lorlalia.http.BaseRequest;
import com.lorlalia.http.HttpUtils;
import com.braritia.seller.MerchantApplication;
import com.braritia.seller.R;
import com.braritia.seller.activity.MFBaseActivity;
import com.braritia.seller.activity.user.LoginActivity;
import com.braritia.seller.api.wallet.BillConfirmApi;
import com.braritia.seller.api.wallet.BillDetailApi;
import com.braritia.seller.apientity.BaseResEntity;
import com.braritia.seller.apientity.wallet.BillConfirmReqEntity;
import com.braritia.seller.apientity.wallet.BillDetailReqEntity;
import com.braritia.seller.apientity.wallet.BillDetailResEntity;
import com.braritia.seller.customview.LoadingView;
import com.braritia.seller.dialog.LoadingDialog;
import com.braritia.seller.dialog.TipDialog;

public class BillDetailActivity extends MFBaseActivity {
    /**
     * Intent extra key under which the start methods put the bill id that onCreate reads back into
     * billId.
     */
    public static final String EXTRA_BILL_ID = "EXTRA_BILL_ID";
    private String billId;
    private TextView mBillDate;
    private TextView mBillNo;
    private TextView mCurrentIncome;
    private TextView mCurrentAlIncome;
    private TextView mCurrnetDebt;
    private LoadingView mLoading;
    private TipDialog mTips;
    private LoadingDialog mLoadingD;
    private TableRow mBottom;
    private View mBottomLine;

    private HttpUtils httpUtils;
    /**
     * Last confirm action sent: -1 when none has been sent or the last one failed, 0 for confirm,
     * 1 for refuse; onBackPressed returns result 200 whenever it is not -1.
     */
    private int type = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTopBarContentView(R.layout.activity_bill_detail);
        setTitle(R.string.statement_detail);
        setStatusBarColor(getResources().getColor(R.color.home_title_bar));

        mTips = new TipDialog(this);
        mLoadingD = new LoadingDialog(this);
        httpUtils = new HttpUtils("Bill_Detail");
        // billId comes from the launching intent and is reused by both the detail request and the
        // confirm request.
        billId = getIntent().getStringExtra(EXTRA_BILL_ID);
        mLoading = (LoadingView) bindView(R.id.lv_load);
        mBillDate = (TextView) bindView(R.id.tv_bill_date);
        mBillNo = (TextView) bindView(R.id.tv_bill_no);
        mCurrentIncome = (TextView) bindView(R.id.tv_current_income);
        mCurrentAlIncome = (TextView) bindView(R.id.tv_current_alincome);
        mCurrnetDebt = (TextView) bindView(R.id.tv_current_debt);
        mBottom = (TableRow) bindView(R.id.tr_bottom);
        mBottomLine = bindView(R.id.v_bottom_line);
        setOnClickListener(R.id.tv_ok);
        setOnClickListener(R.id.tv_refuse);

        // The loading view starts before the request, so the screen shows progress until
        // RequestBillListener calls loadEnd or loadError.
        mLoading.startLoad();
        requestBillDetail();
    }

    /**
     * Without logged-in user info the caller gets a token error toast and the login screen;
     * otherwise the bill screen starts for a result under requestCode.
     */
    public static void start(Activity activity, String billId, int requestCode) {
        if (MerchantApplication.getInstance().getUserInfo() == null) {
            MerchantApplication.getInstance().toastMessage(R.string.token_error);
            LoginActivity.noLoginStart(activity);
        } else {
            Intent intent = new Intent(activity, BillDetailActivity.class);
            intent.putExtra(EXTRA_BILL_ID, billId);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    public static void start(Fragment fg, String billId, int requestCode) {
        if (MerchantApplication.getInstance().getUserInfo() == null) {
            MerchantApplication.getInstance().toastMessage(R.string.token_error);
            LoginActivity.noLoginStart(fg.getActivity());
        } else {
            Intent intent = new Intent(fg.getActivity(), BillDetailActivity.class);
            intent.putExtra(EXTRA_BILL_ID, billId);
            // Launching through the fragment rather than its activity delivers the result to the
            // fragment's own onActivityResult.
            fg.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected void baseActivityViewOnClick(View view) {
        switch (view.getId()) {
            case R.id.tv_ok:
                mTips.show();
                mTips.setMessage(R.string.bill_tip_1);
                mTips.setCancelBtnText(R.string.cancel_btn, null);
                // The confirm request is sent only from the dialog's ok button; cancel is given a
                // null listener and sends nothing.
                mTips.setOkBtnText(R.string.ok_btn, new TipDialog.AlertClickListener() {
                    @Override
                    public void click(TipDialog dialog, View view) {
                        mTips.dismiss();
                        requestConfirm(0);
                    }
                });
                break;
            case R.id.tv_refuse:
                mTips.show();
                mTips.setMessage(R.string.bill_tip_2);
                mTips.setCancelBtnText(R.string.cancel_btn, null);
                mTips.setOkBtnText(R.string.ok_btn, new TipDialog.AlertClickListener() {
                    @Override
                    public void click(TipDialog dialog, View view) {
                        mTips.dismiss();
                        // Refusal uses the same dialog flow as confirmation, with type 1 selecting
                        // the refuse action.
                        requestConfirm(1);
                    }
                });
                break;
        }
    }

    /**
     * A type of 0 means confirm and any other value means refuse; the blocking LoadingDialog stays
     * up until RequestConfirmListener dismisses it.
     */
    private void requestConfirm(int type) {
        mLoadingD.show();
        BillConfirmReqEntity reqEntity = new BillConfirmReqEntity();
        reqEntity.sellCheckingId = billId;
        // type is stored before the response arrives, so a back press while the request is in
        // flight already returns result 200.
        this.type = type;
        // The action name sent to the API is picked from type: 0 gives confirmSellCheck, 1 gives
        // refuseSellCheck.
        BillConfirmApi billConfirmApi = new BillConfirmApi(type == 0 ? "confirmSellCheck" : "refuseSellCheck",
                new RequestConfirmListener());
        billConfirmApi.setReqEntity(reqEntity);
        httpUtils.asynchronizedRequest(billConfirmApi);
    }

    private void requestBillDetail() {
        BillDetailReqEntity reqEntity = new BillDetailReqEntity();
        reqEntity.id = billId;
        BillDetailApi billDetailApi = new BillDetailApi(new RequestBillListener());
        billDetailApi.setReqEntity(reqEntity);
        httpUtils.asynchronizedRequest(billDetailApi);
    }

    @Override
    public void onBackPressed() {
        // the result must be set before finishing, otherwise it is not delivered
        if(type != -1){
            setResult(200);
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tells the HttpUtils instance created with the Bill_Detail tag that the screen is gone.
        httpUtils.onDestroy();
    }

    private class RequestBillListener implements BaseRequest.RequestListener<BillDetailResEntity> {

        @Override
        public void onResponseInThread(BillDetailResEntity response) {
        }

        @Override
        public void onResponse(BillDetailResEntity response) {
            if (response.isSuccess()) {
                mBillDate.setText(response.responseBody.accountingMonth);
                mBillNo.setText(response.responseBody.checkingNum);
                // Each amount string is shown with the 元 unit appended, e.g. a settleAmount of
                // 120.00 becomes 120.00元.
                mCurrentIncome.setText(response.responseBody.settleAmount.concat("元"));
                mCurrentAlIncome.setText(response.responseBody.settleReceived.concat("元"));
                mCurrnetDebt.setText(response.responseBody.defaulters.concat("元"));

                // Any status other than 2 hides the bottom row and its divider line; for status 2
                // they stay as laid out.
                if (response.responseBody.status != 2) {
                    mBottomLine.setVisibility(View.GONE);
                    mBottom.setVisibility(View.GONE);
                }
                mLoading.loadEnd();
            } else {
                // A server-side failure shows the response message with a retry click that
                // restarts loading and repeats the detail request.
                mLoading.loadError(R.drawable.img_network_error, response.message, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mLoading.startLoad();
                        requestBillDetail();
                    }
                });
            }
        }

        /**
         * Transport errors show a generic network message with the same retry behaviour as a
         * failed response.
         */
        @Override
        public void onRequestError(VolleyError error) {
            mLoading.loadEnd();
            mLoading.loadError(R.drawable.img_network_error, R.string.net_work_error_tip, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLoading.startLoad();
                    requestBillDetail();
                }
            });
        }
    }

    private class RequestConfirmListener implements BaseRequest.RequestListener<BaseResEntity> {

        @Override
        public void onResponseInThread(BaseResEntity response) {
        }

        @Override
        public void onResponse(BaseResEntity response) {
            mLoadingD.dismiss();
            // On success the bottom row is hidden and type keeps its value, so leaving with back
            // returns result 200.
            if (response.isSuccess()) {
                MerchantApplication.getInstance().toastMessage(R.string.confirm_success);
                mBottom.setVisibility(View.GONE);
            } else {
                MerchantApplication.getInstance().toastMessage(response.message);
                // Resetting type to -1 after a rejected request means back no longer reports a
                // change to the caller.
                type = -1;
            }
        }

        @Override
        public void onRequestError(VolleyError error) {
            mLoadingD.dismiss();
            MerchantApplication.getInstance().toastMessage(R.string.net_work_error_tip);
            type = -1;
        }
    }
}
