/*
 * Lists trade detail entries of a single type taken from the intent (20 when absent), loaded page
 * by page with pull-to-refresh and load-more. currentPage is shared state: refresh sets it to 1,
 * load-more increments it before the request, and the failure paths roll the increment back so the
 * next attempt asks for the same page. The listener reads currentPage when the response arrives,
 * and it uses mLoadingView.isShow() to decide between a full-screen error with retry and a toast.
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
import com.braritia.seller.adapter.wallet.TradeAdapter;
import com.braritia.seller.api.wallet.TradeApi;
import com.braritia.seller.apientity.wallet.TradeReqEntity;
import com.braritia.seller.apientity.wallet.TradeResEntity;
import com.braritia.seller.customview.LoadingView;
import com.braritia.seller.customview.LoadmoreAndRefreshListView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

/**
 * Description: 收益明细
 */
public class TradeActivity extends MFBaseActivity implements LoadmoreAndRefreshListView.LoadAndRefreshListener {

    public static final String EXTRA_TYPE = "EXTRA_TYPE";

    /**
     * Cleared when the last reported page has loaded; failures set it back to true through
     * complete(true).
     */
    private boolean isLoadMore = true;
    private int currentPage = 1;

    private LoadingView mLoadingView;
    private LoadmoreAndRefreshListView mRefreshView;
    private TradeAdapter mAdapter;
    private ArrayList<TradeResEntity.TradeEntity> tradeEntities;
    private HttpUtils mHttpUtils;
    /**
     * Trade type sent with every request, overwritten in onCreate from EXTRA_TYPE.
     */
    private int type = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTopBarContentView(R.layout.activity_trade);
        setTitle(R.string.trade_detail);
        setStatusBarColor(getResources().getColor(R.color.home_title_bar));

        tradeEntities = new ArrayList<TradeResEntity.TradeEntity>();
        mHttpUtils = new HttpUtils("Trade");
        type = getIntent().getIntExtra(EXTRA_TYPE, 20);

        mLoadingView = (LoadingView) bindView(R.id.lv_load);
        mRefreshView = (LoadmoreAndRefreshListView) bindView(R.id.lv_refresh);
        mRefreshView.setLoadAndRefreshListener(this);
        mAdapter = new TradeAdapter(this, R.layout.wallet_trade_item_layout, tradeEntities);
        mRefreshView.getListView().setAdapter(mAdapter);

        // The loading view is shown before the first request, so a failure on that request shows
        // the error screen rather than a toast.
        mLoadingView.startLoad();
        requestTrade();
    }

    public static void start(Context context, int type) {
        if (MerchantApplication.getInstance().getUserInfo() == null) {
            MerchantApplication.getInstance().toastMessage(R.string.token_error);
            LoginActivity.noLoginStart(context);
        } else {
            Intent intent = new Intent(context, TradeActivity.class);
            intent.putExtra(EXTRA_TYPE, type);
            context.startActivity(intent);
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Pull-to-refresh is always allowed and restarts from page 1.
        return true;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        currentPage = 1;
        requestTrade();
    }

    @Override
    public boolean checkCanDoLoadMore() {
        return isLoadMore;
    }

    @Override
    public void onLoadMore() {
        // Advances the page before the request; a failed request moves it back.
        currentPage++;
        requestTrade();
    }

    private void requestTrade() {
        TradeReqEntity reqEntity = new TradeReqEntity();
        reqEntity.currentPage = currentPage;
        // Page size is fixed at 20 here and is independent of the type.
        reqEntity.pageSize = 20;
        reqEntity.type = type;
        TradeApi tradeApi = new TradeApi(new RequestTradeListener());
        tradeApi.setReqEntity(reqEntity);
        mHttpUtils.asynchronizedRequest(tradeApi);
    }

    private class RequestTradeListener implements BaseRequest.RequestListener<TradeResEntity> {

        @Override
        public void onResponseInThread(TradeResEntity response) {

        }

        @Override
        public void onResponse(TradeResEntity response) {
            if (response.isSuccess()) {
                // Page 1 replaces the list, which covers both the first load and refresh.
                if (currentPage == 1) {
                    tradeEntities.clear();
                }
                if (currentPage == 1 && mLoadingView.isShow()) {
                    mLoadingView.loadEnd();
                }
                // Load-more stops only when currentPage equals totalPage exactly; with totalPage 3
                // it stays on after pages 1 and 2 and turns off after page 3.
                isLoadMore = !(currentPage == response.responseBody.totalPage);
                tradeEntities.addAll(response.responseBody.resultList);
                // An empty result after merging shows the no-data view instead of the list.
                if (tradeEntities.size() == 0) {
                    mLoadingView.loadError(R.drawable.img_no_data, R.string.trade_no_data);

                } else {
                    mAdapter.notifyDataSetChanged();
                }
                mRefreshView.complete(isLoadMore);
            } else {
                // Load-more stays enabled after a failure so the user can try again.
                mRefreshView.complete(true);
                // Undoes the increment from onLoadMore; for example, a failed page 3 leaves
                // currentPage at 2 and the next load-more asks for 3 again.
                if (currentPage > 1) {
                    currentPage--;
                }
                if (mLoadingView.isShow()) {
                    mLoadingView.loadError(R.drawable.img_network_error, response.message, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Retrying from the error screen always starts over at page 1.
                            currentPage = 1;
                            mLoadingView.startLoad();
                            requestTrade();
                        }
                    });
                } else {
                    MerchantApplication.getInstance().toastMessage(response.message);
                }
            }
        }

        @Override
        public void onRequestError(VolleyError error) {
            // Network failures follow the same rollback and display rules as a server error, but
            // show a fixed message.
            mRefreshView.complete(true);
            if (currentPage > 1) {
                currentPage--;
            }
            if (mLoadingView.isShow()) {
                mLoadingView.loadError(R.drawable.img_network_error, R.string.net_work_error_tip, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        currentPage = 1;
                        mLoadingView.startLoad();
                        requestTrade();
                    }
                });
            } else {
                MerchantApplication.getInstance().toastMessage(R.string.net_work_error_tip);
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHttpUtils.onDestroy();
    }

}
