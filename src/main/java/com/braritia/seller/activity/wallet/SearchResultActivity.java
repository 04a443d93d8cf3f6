/*
 * Shows paged search results from the seller's wallet, listing either balance entries or rebate
 * entries depending on the integer type in the launching intent. start() sends a user with no user
 * info to login, and otherwise opens the screen with the search key and type. setupViews picks the
 * adapter from the type, and loadData later picks the request by checking which adapter is in use,
 * so that one choice fixes both the rows and the API. Each response listener keeps the page number
 * it asked for, merges its rows into the shared list, updates currentPage and hasMore, and then
 * hands over to loadEnd, which refreshes the list and the loading view.
 */
package com.braritia.seller.activity.wallet;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lorlalia.http.BaseRequest;
import com.lorlalia.http.HttpUtils;
import com.braritia.seller.MerchantApplication;
import com.braritia.seller.R;
import com.braritia.seller.activity.MFBaseActivity;
import com.braritia.seller.activity.order.OrderDetailActivity;
import com.braritia.seller.activity.user.LoginActivity;
import com.braritia.seller.adapter.ViewHolderAdapter;
import com.braritia.seller.adapter.wallet.BalanceAdapter;
import com.braritia.seller.adapter.wallet.RebateAdapter;
import com.braritia.seller.api.BaseApi;
import com.braritia.seller.api.wallet.SearchBalanceApi;
import com.braritia.seller.api.wallet.SearchRebateApi;
import com.braritia.seller.apientity.wallet.BalanceResEntity;
import com.braritia.seller.apientity.wallet.RebateResEntity;
import com.braritia.seller.apientity.wallet.SearchBalanceReqEntity;
import com.braritia.seller.apientity.wallet.SearchRebateReqEntity;
import com.braritia.seller.constant.MessageActions;
import com.braritia.seller.customview.LoadingView;
import com.braritia.seller.customview.PullUpLoadListView;

import java.util.LinkedList;
import java.util.List;

public class SearchResultActivity extends MFBaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Search text; it is shown as the title and sent as spuName in every request.
     */
    private String key;
    /**
     * 0 selects balance results; any other value selects rebate results, though item clicks act
     * only for 0 and 1.
     */
    private int type;

    private LoadingView loadingView;
    private PullUpLoadListView pullUpLoadListView;
    private ViewHolderAdapter viewHolderAdapter;
    /**
     * Only one of the two lists is filled, namely the one the chosen adapter was built on.
     */
    private final List<BalanceResEntity.Balance> balances = new LinkedList<BalanceResEntity.Balance>();
    private final List<RebateResEntity.Rebate> rebates = new LinkedList<RebateResEntity.Rebate>();

    private final int PAGE_SIZE = 15;
    /**
     * Set by loadData and cleared by loadEnd, so no pull-up load starts while a request is
     * pending.
     */
    private boolean isLoading = false;
    /**
     * Last page that loaded successfully; the next pull-up load asks for currentPage + 1.
     */
    private int currentPage = 1;
    /**
     * Recomputed after each successful page by comparing the server's totalCount with the rows
     * held.
     */
    private boolean hasMore = true;

    private HttpUtils httpUtils;

    public static void start(Activity activity, String key, int type) {
        // Without user info the screen is not opened; the user gets a toast and the login screen
        // instead.
        if (MerchantApplication.getInstance().getUserInfo() == null) {
            MerchantApplication.getInstance().toastMessage(R.string.token_error);
            LoginActivity.noLoginStart(activity);
        }else{
            activity.startActivity(new Intent(activity, SearchResultActivity.class)
                    .putExtra("key", key)
                    .putExtra("type", type));
            // Fades this screen in over the caller; finish() plays the matching fade-out.
            activity.overridePendingTransition(R.anim.alpha_in_animation, R.anim.no_move_animation);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_search_result);
        setStatusBarColor(getResources().getColor(R.color.home_title_bar));

        key = getIntent().getStringExtra("key");
        // A missing extra gives 0, which means balance results.
        type = getIntent().getIntExtra("type", 0);

        // Requests are made through this instance, and onDestroy releases it.
        httpUtils = new HttpUtils("wallet_search");

        setupViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        httpUtils.onDestroy();
    }

    private void setupViews() {
        setOnClickListener(R.id.iv_back);
        TextView titleTv = (TextView) setOnClickListener(R.id.tv_title);
        titleTv.setText(key);

        pullUpLoadListView = (PullUpLoadListView) bindView(R.id.lv_results);
        loadingView = (LoadingView) bindView(R.id.load_view);
        pullUpLoadListView.setSelector(new ColorDrawable(0));
        pullUpLoadListView.setPullUpLoadListener(new PullUpLoadListView.PullUpLoadListener() {
            @Override
            public boolean checkCanDoLoadMore() {
                // Loading more is allowed only when no request is pending and the server reported
                // more rows than are loaded.
                return !isLoading && hasMore;
            }

            @Override
            public void onLoadMore() {
                loadData(currentPage + 1);
            }
        });
        if (type == 0) {
            viewHolderAdapter = new BalanceAdapter(this, balances);
        } else {
            viewHolderAdapter = new RebateAdapter(this, rebates);
        }
        pullUpLoadListView.setAdapter(viewHolderAdapter);
        pullUpLoadListView.setOnItemClickListener(this);

        // The first page is requested as soon as the views are ready.
        loadData(1);
    }

    @Override
    protected void baseActivityViewOnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            // Tapping the title closes the screen without the message that the back button sends.
            case R.id.tv_title:
                finish();
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.no_move_animation, R.anim.alpha_out_animation);
    }

    @Override
    public void onBackPressed() {
        // Sends this message before closing, which the title tap does not do.
        MessageActions.send("wallet_search_back");
        finish();
    }

    private synchronized void loadData(int pageNo) {
        isLoading = true;
        // The full loading view appears only while the list is empty; later pages load under the
        // visible rows.
        if (viewHolderAdapter.isEmpty()) {
            loadingView.startLoad();
        }

       //此处是区分余额跟返现的搜索接口
        BaseApi api;
        // The adapter's class, set once from type, decides which search API and request entity are
        // used.
        if (viewHolderAdapter instanceof BalanceAdapter) {
            api = new SearchBalanceApi(new SearchBalanceListener(pageNo));
            SearchBalanceReqEntity reqEntity = new SearchBalanceReqEntity();
            reqEntity.pageNo = pageNo;
            reqEntity.pageSize = PAGE_SIZE;
            reqEntity.spuName = key;
            api.setReqEntity(reqEntity);
        } else {
            api = new SearchRebateApi(new SearchRebateListener(pageNo));
            SearchRebateReqEntity reqEntity = new SearchRebateReqEntity();
            reqEntity.pageNo = pageNo;
            reqEntity.pageSize = PAGE_SIZE;
            reqEntity.spuName = key;
            api.setReqEntity(reqEntity);
        }
        httpUtils.asynchronizedRequest(api);
    }

    /**
     * errorMsg is null after a successful page and holds the text to show after a failed one.
     */
    private synchronized void loadEnd(String errorMsg) {
        isLoading = false;
        viewHolderAdapter.notifyDataSetChanged();
        // With no rows, the list is hidden and the loading view shows either a retry button that
        // reloads page 1 or a no-results image.
        if (viewHolderAdapter.isEmpty()) {
            if (!TextUtils.isEmpty(errorMsg)) {
                loadingView.loadError(R.drawable.img_network_error, errorMsg, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadData(1);
                    }
                });
            } else {
                loadingView.loadError(R.drawable.img_no_data, R.string.search_result_empty);
            }
            pullUpLoadListView.loadMoreComplete(false);
            pullUpLoadListView.setVisibility(View.GONE);
        } else {
            // With rows already shown, an error only triggers a toast; hasMore is left as it was,
            // so a later pull-up asks for the same next page again.
            if (!TextUtils.isEmpty(errorMsg)) {
                MerchantApplication.getInstance().toastMessage(errorMsg);
            }
            loadingView.loadEnd();
            pullUpLoadListView.loadMoreComplete(hasMore);
            pullUpLoadListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // position indexes straight into the list behind the adapter; rows without an orderId do
        // nothing when tapped.
        if (type == 0) {
            if (!TextUtils.isEmpty(balances.get(position).orderId)) {
                OrderDetailActivity.start(this, balances.get(position).orderId);
            }
        } else if (type == 1) {
            if (!TextUtils.isEmpty(rebates.get(position).orderId)) {
                OrderDetailActivity.start(this, rebates.get(position).orderId);
            }
        }
    }


    /**
     * Receives balance search results for the page number fixed when the request was made.
     */
    private class SearchBalanceListener implements BaseRequest.RequestListener<BalanceResEntity> {

        private int pageNo;

        public SearchBalanceListener(int pageNo) {
            this.pageNo = pageNo;
        }

        @Override
        public void onResponseInThread(BalanceResEntity response) {}

        @Override
        public void onResponse(BalanceResEntity response) {
            String msg = null;
            if (response.isSuccess()) {
                // A response for page 1 replaces the list, so a retry or the first load does not
                // append duplicates.
                if (pageNo <= 1) {
                    balances.clear();
                }
                if (response.responseBody.list != null) {
                    balances.addAll(response.responseBody.list);
                }
                currentPage = pageNo;
                // With totalCount 40 and pages of 15, hasMore stays true after 15 and 30 rows and
                // turns false at 40.
                hasMore = response.responseBody.totalCount > balances.size();
            } else {
                msg = response.message;
            }
            loadEnd(msg);
        }

        @Override
        public void onRequestError(VolleyError error) {
            // A transport failure becomes a message, handled the same way as a server error.
            loadEnd(getString(R.string.net_work_error_tip));
        }
    }

    /**
     * Handles rebate search results the same way the balance listener handles balance results.
     */
    private class SearchRebateListener implements BaseRequest.RequestListener<RebateResEntity> {

        private int pageNo;

        public SearchRebateListener(int pageNo) {
            this.pageNo = pageNo;
        }

        @Override
        public void onResponseInThread(RebateResEntity response) {}

        @Override
        public void onResponse(RebateResEntity response) {
            String msg = null;
            if (response.isSuccess()) {
                if (pageNo <= 1) {
                    rebates.clear();
                }
                if (response.responseBody.list != null) {
                    rebates.addAll(response.responseBody.list);
                }
                currentPage = pageNo;
                // hasMore stays true only while rebates.size() is less than totalCount.
                hasMore = response.responseBody.totalCount > rebates.size();
            } else {
                msg = response.message;
            }
            loadEnd(msg);
        }

        @Override
        public void onRequestError(VolleyError error) {
            loadEnd(getString(R.string.net_work_error_tip));
        }
    }
}
