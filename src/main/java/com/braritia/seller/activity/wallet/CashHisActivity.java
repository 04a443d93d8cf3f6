/*
 * Lists the user's withdrawal history page by page in a pull-to-refresh, load-more list. onCreate
 * shows the loading view and requests page 1. onRefreshBegin resets to page 1, and onLoadMore
 * advances currentPage before calling requestCashHis. RequestCashHisListener replaces the list on
 * page 1 and appends on later pages, then works out from totalCount whether another page exists.
 * On failure it steps currentPage back, so the next load more asks for the same page again.
 */
package com.braritia.seller.activity.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.volley.VolleyError;
import com.lorlalia.http.BaseRequest;
import com.lorlalia.http.HttpUtils;
import com.braritia.seller.MerchantApplication;
import com.braritia.seller.R;
import com.braritia.seller.activity.MFBaseActivity;
import com.braritia.seller.activity.user.LoginActivity;
import com.braritia.seller.adapter.wallet.CashHisAdapter;
import com.braritia.seller.api.wallet.CashHisApi;
import com.braritia.seller.apientity.wallet.CashHisReqEntity;
import com.braritia.seller.apientity.wallet.CashHisResEntity;
import com.braritia.seller.customview.LoadingView;
import com.braritia.seller.customview.LoadmoreAndRefreshListView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

public class CashHisActivity extends MFBaseActivity implements LoadmoreAndRefreshListView.LoadAndRefreshListener {
    /**
     * Backing list shared with CashHisAdapter; it is cleared and refilled in place rather than
     * replaced, so the adapter keeps seeing it.
     */
    private ArrayList<CashHisResEntity.CashHisEntity> cashHisEntities;
    private LoadingView mLoadingView;
    private LoadmoreAndRefreshListView mRefreshView;
    private CashHisAdapter mAdapter;
    private HttpUtils mHttpUtils;

    /**
     * Whether another page may be requested; checkCanDoLoadMore returns it, and each successful
     * response recomputes it.
     */
    private boolean isLoadMore = true;
    /**
     * 1-based page number sent as pageNO; it is changed before a request is sent and rolled back
     * on failure.
     */
    private int currentPage = 1;
    private int pageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTopBarContentView(R.layout.activity_trade);
        setTitle(R.string.cash_his);
        setStatusBarColor(getResources().getColor(R.color.home_title_bar));
        cashHisEntities = new ArrayList<>();

        mHttpUtils = new HttpUtils("Cash_His");
        mLoadingView = (LoadingView) bindView(R.id.lv_load);
        mRefreshView = (LoadmoreAndRefreshListView) bindView(R.id.lv_refresh);
        mRefreshView.setLoadAndRefreshListener(this);

        mAdapter = new CashHisAdapter(this, R.layout.wallet_cash_his_item_layout, cashHisEntities);
        mRefreshView.getListView().setAdapter(mAdapter);

        mLoadingView.startLoad();
        requestCashHis();
    }

    public static void start(Context context) {
        if (MerchantApplication.getInstance().getUserInfo() == null) {
            MerchantApplication.getInstance().toastMessage(R.string.token_error);
            LoginActivity.noLoginStart(context);
        } else {
            Intent intent = new Intent(context, CashHisActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return true;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        currentPage = 1;
        requestCashHis();
    }

    @Override
    public boolean checkCanDoLoadMore() {
        return isLoadMore;
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request, so the failure handlers must decrement it to
        // stay in step with the data shown.
        currentPage++;
        requestCashHis();
    }

    private void requestCashHis() {
        CashHisReqEntity reqEntity = new CashHisReqEntity();
        reqEntity.customer = MerchantApplication.getInstance().getUserInfo().uid;
        reqEntity.pageNO = currentPage;
        reqEntity.pageSize = pageSize;
        CashHisApi cashHisApi = new CashHisApi(new RequestCashHisListener());
        cashHisApi.setReqEntity(reqEntity);
        mHttpUtils.asynchronizedRequest(cashHisApi);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHttpUtils.onDestroy();
    }

    private class RequestCashHisListener implements BaseRequest.RequestListener<CashHisResEntity> {

        @Override
        public void onResponseInThread(CashHisResEntity response) {
        }

        @Override
        public void onResponse(CashHisResEntity response) {
            if (response.isSuccess()) {
                // Page 1 means a first load or a refresh, so earlier rows are dropped before the
                // new ones are added.
                if (currentPage == 1) {
                    cashHisEntities.clear();
                }
                if (currentPage == 1 && mLoadingView.isShow()) {
                    mLoadingView.loadEnd();
                }
                // 判断是否还可以加载更多
                isLoadMore = (currentPage != response.responseBody.totalCount / pageSize + 1);
                cashHisEntities.addAll(response.responseBody.withdrawalstHistoryList);
                // The no-data view is shown only when the combined list is still empty after
                // adding this page.
                if (cashHisEntities.size() == 0) {
                    mLoadingView.loadError(R.drawable.img_no_data, R.string.cash_history_no_data);
                } else {
                    mAdapter.notifyDataSetChanged();
                }
                mRefreshView.complete(isLoadMore);
            } else {
                // Rolling back a failed later page lets the next load more request the same page;
                // page 1 is never decremented.
                if (currentPage > 1) {
                    currentPage--;
                }
                mRefreshView.complete(true);
                // While the full-screen loading view is showing, the error goes there with a retry
                // from page 1; otherwise the list stays and only a toast appears.
                if (mLoadingView.isShow()) {
                    mLoadingView.loadError(R.drawable.img_network_error, response.message, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            currentPage = 1;
                            mLoadingView.startLoad();
                            requestCashHis();
                        }
                    });
                } else {
                    MerchantApplication.getInstance().toastMessage(response.message);
                }
            }
        }

        @Override
        public void onRequestError(VolleyError error) {
            if (currentPage > 1) {
                currentPage--;
            }
            mRefreshView.complete(true);
            if (mLoadingView.isShow()) {
                mLoadingView.loadError(R.drawable.img_network_error, R.string.net_work_error_tip, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentPage = 1;
                        mLoadingView.startLoad();
                        requestCashHis();
                    }
                });
            } else {
                MerchantApplication.getInstance().toastMessage(R.string.net_work_error_tip);
            }
        }
    }
}
