/*
 * Shows the merchant's wallet totals and reloads them from the server, either behind a full-screen
 * loading view or through pull-to-refresh. onStart shows the loading view and sends the request,
 * and a pull is refused while that view is showing. RequestWalletListener works out which path it
 * is answering by checking whether the loading view is showing. On the first-load path it ends the
 * loading view or turns it into an error screen with retry; on the pull path it shows a toast.
 * Tapping a row opens the balance, rebate or cash screen.
 */
package com.braritia.seller.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.core.BaseFragment;
import com.lorlalia.http.BaseRequest;
import com.lorlalia.http.HttpUtils;
import com.braritia.seller.MerchantApplication;
import com.braritia.seller.R;
import com.braritia.seller.activity.MFBaseActivity;
import com.braritia.seller.activity.wallet.BalanceActivity;
import com.braritia.seller.activity.wallet.CashActivity;
import com.braritia.seller.activity.wallet.RebateActivity;
import com.braritia.seller.api.wallet.WalletApi;
import com.braritia.seller.apientity.wallet.WalletReqEntity;
import com.braritia.seller.apientity.wallet.WalletResEntity;
import com.braritia.seller.customview.LoadingView;
import com.braritia.seller.customview.WalletRefreshHandler;
import com.braritia.seller.utils.DeviceUtils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.Locale;

public class WalletFragment extends BaseFragment {

    private TextView mTotalMoney;
    private TextView mMfMoney;
    private TextView mWiMoney;
    private PtrFrameLayout ptrFrameLayout;
    private HttpUtils mHttpUtils;
    private LoadingView mLoading;


    @Override
    protected void onCreateView() {
        // Created once for the fragment and released in onDestroyView; every wallet request from
        // this fragment goes through this instance.
        mHttpUtils = new HttpUtils("Wallet");
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_wallet, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each time the fragment starts, it reloads behind the loading view. Because that view is
        // showing, the reply is handled as a first load rather than a pull refresh.
        mLoading.startLoad();
        requestWallet();
    }

    @Override
    protected void initViewData(View rootView, Bundle savedInstanceState) {
        if(getActivity() instanceof MFBaseActivity){
            ((MFBaseActivity) getActivity()).setStatusBarColor(0);
        }

        mTotalMoney = bindView(rootView, R.id.total_money_text);
        mMfMoney = bindView(rootView, R.id.tv_account_mf_value);
        mWiMoney = bindView(rootView, R.id.tv_account_wi_value);

        ptrFrameLayout = bindView(rootView, R.id.pfl);
        // Keeps the header open 40dp while a refresh runs, converted to pixels for the screen
        // density.
        ptrFrameLayout.setOffsetToKeepHeaderWhileLoading(DeviceUtils.dip2px(getContext(),40));
        WalletRefreshHandler hrh = bindView(rootView,R.id.hrh);
        ptrFrameLayout.addPtrUIHandler(hrh);
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refuses a pull while the loading view is up, so a pull cannot send a second
                // request during the first load or on the error screen.
                return super.checkCanDoRefresh(frame, content, header) && !mLoading.isShow();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                requestWallet();
            }

        });

        setOnClickListener(rootView, R.id.tv_rebate);
        setOnClickListener(rootView, R.id.tv_apply_cash);

        setOnClickListener(rootView, R.id.rl_account_mf);
        setOnClickListener(rootView, R.id.rl_account_wi);

        mLoading = bindView(rootView, R.id.lv_load);
    }

    @Override
    protected void baseFragmentViewOnclick(View v) {
        switch (v.getId()) {
            // Both account rows open the same balance screen and differ only in the number passed
            // to it.
            case R.id.rl_account_mf:
                BalanceActivity.start(getActivity(), 5);
                break;
            case R.id.rl_account_wi:
                BalanceActivity.start(getActivity(), 7);
                break;
            case R.id.tv_rebate:
                RebateActivity.start(getActivity());
                break;
            case R.id.tv_apply_cash:
                CashActivity.start(getActivity());
                break;
        }
    }

    private void requestWallet() {
        WalletApi walletApi = new WalletApi(new RequestWalletListener());
        walletApi.setReqEntity(new WalletReqEntity());
        mHttpUtils.asynchronizedRequest(walletApi);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mHttpUtils.onDestroy();
    }

    private class RequestWalletListener implements BaseRequest.RequestListener<WalletResEntity> {

        @Override
        public void onResponseInThread(WalletResEntity response) {

        }

        @Override
        public void onResponse(WalletResEntity response) {
            // Closes the pull header on every server reply, success or not, whether or not a pull
            // was running.
            ptrFrameLayout.refreshComplete();
            if (response.isSuccess()) {
                WalletResEntity.ResponseBody responseBody = response.responseBody;
                // Locale.CHINA keeps a dot as the decimal separator whatever the device locale;
                // for example, a total of 12.5 shows as 12.50.
                mTotalMoney.setText(String.format(Locale.CHINA, "%.2f", responseBody.total));
                mMfMoney.setText(String.format(Locale.CHINA, "%.2f", responseBody.balanceOfAvailable));
                mWiMoney.setText(String.format(Locale.CHINA, "%.2f", responseBody.balanceOfAvailableW));

                // A showing loading view means this reply answers the first load, so the view is
                // dismissed; otherwise the reply came from a pull and a toast confirms it.
                if(mLoading.isShow()){
                    mLoading.loadEnd();
                }else {
                    MerchantApplication.getInstance().toastMessage(R.string.refresh_success);
                }
            } else {
                if(mLoading.isShow()){
                    // The error screen shows the server's message. Its retry restarts the loading
                    // view before resending, so the retry's reply is again handled as a first
                    // load.
                    mLoading.loadError(R.drawable.img_network_error, response.message, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mLoading.startLoad();
                            requestWallet();
                        }
                    });
                }else {
                    MerchantApplication.getInstance().toastMessage(response.message);
                }
            }
        }

        @Override
        public void onRequestError(VolleyError error) {
            // On a network failure during the first load, the loading view becomes an error screen
            // with retry. During a pull, the header is closed and a toast is shown instead.
            if(mLoading.isShow()){
                mLoading.loadEnd();
                mLoading.loadError(R.drawable.img_network_error, R.string.net_work_error_tip, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mLoading.startLoad();
                        requestWallet();
                    }
                });
            } else {
                ptrFrameLayout.refreshComplete();
                MerchantApplication.getInstance().toastMessage(R.string.net_work_error_tip);
            }
        }
    }
}
