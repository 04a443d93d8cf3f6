/*
 * Shows a paged list of rebate entries for one calendar month, filtered by two header toggles
 * (port 5 or 7) and three tabs (type 1 to 3). Each filter change resets currentPage to 1, cancels
 * pending calls and calls requestRetabe, which builds a month range from yearKey and monthKey and
 * sends it through mHttpUtils. RebateRequestListener then replaces or appends rows in the shared
 * rebates list that backs the adapter. Pull-to-refresh and load-more drive currentPage, and failed
 * calls roll the page back. Tapping a row with an order id opens its order detail.
 */
package com.braritia.seller.activity.wallet;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lorlalia.http.BaseRequest;
import com.lorlalia.http.HttpUtils;
import com.braritia.seller.MerchantApplication;
import com.braritia.seller.R;
import com.braritia.seller.activity.MFBaseActivity;
import com.braritia.seller.activity.order.OrderDetailActivity;
import com.braritia.seller.activity.user.LoginActivity;
import com.braritia.seller.adapter.wallet.RebateAdapter;
import com.braritia.seller.api.wallet.RebateApi;
import com.braritia.seller.apientity.wallet.RebateReqEntity;
import com.braritia.seller.apientity.wallet.RebateResEntity;
import com.braritia.seller.customview.LoadingView;
import com.braritia.seller.customview.LoadmoreAndRefreshListView;
import com.braritia.seller.dialog.WalletDateDialog;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 返利明细
 */
public class RebateActivity extends MFBaseActivity implements TabLayout.OnTabSelectedListener, LoadmoreAndRefreshListView.LoadAndRefreshListener, AdapterView.OnItemClickListener {

    private LoadmoreAndRefreshListView mListView;
    private TextView mTitleMfTab;
    private TextView mTitleWiTab;
    private TextView mFilterDate;
    private LoadingView mLoadView;
    private HttpUtils mHttpUtils;
    private RebateAdapter mAdapter;
    private ArrayList<RebateResEntity.Rebate> rebates;
    /**
     * Returned by checkCanDoLoadMore; each successful response recomputes it from totalCount, so
     * it starts true until the first page arrives.
     */
    private boolean isLoadMore = true;
    /**
     * One-based page sent as pageNo; the response handler reads it when the reply arrives to
     * choose between clearing and appending, so it must still name the page that was requested.
     */
    private int currentPage = 1;
    private int pageSize = 15;
    private int yearKey;
    private int monthKey;

    /**
     * Set to 5 by mfTab and to 7 by wiTab and sent unchanged as reqEntity.port.
     */
    private int port = 5;
    /**
     * Follows the tab position: position 0 gives 1, position 1 gives 2, position 2 gives 3.
     */
    private int type = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rebate);
        setStatusBarColor(getResources().getColor(R.color.home_title_bar));
        mHttpUtils = new HttpUtils("RebateActivity");
        mTitleMfTab = (TextView) bindView(R.id.tv_title_mf);
        mTitleWiTab = (TextView) bindView(R.id.tv_title_wi);
        mFilterDate = (TextView) bindView(R.id.tv_filter_date);
        mListView = (LoadmoreAndRefreshListView) bindView(R.id.lv_refresh);
        mLoadView = (LoadingView) bindView(R.id.lv_load);

        TabLayout tabLayout = (TabLayout) bindView(R.id.tl_rebate);
        // Must run after mHttpUtils is created because it cancels through it; it sets port to 5
        // without requesting, leaving the first request to the end of onCreate.
        mfTab();
        tabLayout.addTab(tabLayout.newTab().setText("待返"));
        tabLayout.addTab(tabLayout.newTab().setText("已返"));
        tabLayout.addTab(tabLayout.newTab().setText("返利取消"));
        // The listener is added after the tabs, so selecting the first tab on insertion does not
        // reach onTabSelected and send a second request.
        tabLayout.addOnTabSelectedListener(this);
        setOnClickListener(R.id.tv_title_back);
        setOnClickListener(R.id.tv_title_search);
        setOnClickListener(R.id.tv_title_mf);
        setOnClickListener(R.id.tv_title_wi);
        setOnClickListener(R.id.tv_filter_date);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        yearKey = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so adding 1 keeps monthKey in 1 to 12; March gives 2 + 1 =
        // 3.
        monthKey = calendar.get(Calendar.MONTH) + 1;
        displayDate(yearKey, monthKey);

        rebates = new ArrayList<>();
        // The adapter shares this list instance, so the response handler changes rebates in place
        // and then notifies the adapter; reassigning the field would detach them.
        mAdapter = new RebateAdapter(this, rebates);
        mListView.setLoadAndRefreshListener(this);
        ListView list = mListView.getListView();
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(this);
        mLoadView.startLoad();
        requestRetabe();
    }

    /**
     * Opens the screen only when user info is present; otherwise it shows the token message and
     * routes to login.
     */
    public static void start(Context context){
        if (MerchantApplication.getInstance().getUserInfo() == null) {
            MerchantApplication.getInstance().toastMessage(R.string.token_error);
            LoginActivity.noLoginStart(context);
        } else {
            Intent intent = new Intent(context,RebateActivity.class);
            context.startActivity(intent);
        }
    }

    private void requestRetabe(){
        RebateReqEntity reqEntity = new RebateReqEntity();
        // Start of the range is the first day of the month; month 3 of year Y gives "Y-03-01".
        reqEntity.sTime = String.format(Locale.CHINA, "%d-%02d-01", yearKey, monthKey);
        reqEntity.eTime = dealEndTime(yearKey, monthKey);
        reqEntity.pageNo = currentPage;
        reqEntity.port = port;
        reqEntity.type = type;
        // A fresh listener is made per request; it reads currentPage when the reply arrives, not
        // when the request is sent.
        RebateApi rebateApi = new RebateApi(new RebateRequestListener());
        rebateApi.setReqEntity(reqEntity);
        mHttpUtils.asynchronizedRequest(rebateApi);
    }

    @Override
    protected void baseActivityViewOnClick(View v) {
        switch (v.getId()){
            case R.id.tv_title_back:
                onBackPressed();
                break;
            case R.id.tv_title_search:
                SearchActivity.start(this, 1);
                break;
            case R.id.tv_title_mf:
                // Clicking the toggle that is already active does nothing, so no duplicate load
                // starts.
                if (port != 5) {
                    mLoadView.startLoad();
                    mfTab();
                    requestRetabe();
                }
                break;
            case R.id.tv_title_wi:
                if (port != 7){
                    mLoadView.startLoad();
                    wiTab();
                    requestRetabe();
                }
                break;
            case R.id.tv_filter_date:
                new WalletDateDialog(this, new WalletDateDialog.OnResultListener() {
                    @Override
                    public void onResult(int yearKey, int monthKey) {
                        // The label is always updated, but a new request is sent only when the
                        // chosen year or month differs from the current one.
                        displayDate(yearKey, monthKey);
                        if (RebateActivity.this.yearKey != yearKey ||
                                RebateActivity.this.monthKey != monthKey) {
                            RebateActivity.this.yearKey = yearKey;
                            RebateActivity.this.monthKey = monthKey;
                            mLoadView.startLoad();
                            // Drops pending responses for the previous month.
                            mHttpUtils.cancelAll();
                            currentPage = 1;
                            requestRetabe();
                        }
                    }
                }).show(yearKey, monthKey);
                break;
        }
    }

    /**
     * Cancels calls still in flight for the other toggle, restyles both headers and resets paging;
     * the caller must then call requestRetabe.
     */
    private void mfTab(){
        mHttpUtils.cancelAll();
        mTitleWiTab.setBackgroundResource(R.color.transparent);
        mTitleWiTab.setTextColor(Color.parseColor("#CC000000"));
        mTitleMfTab.setBackgroundResource(R.drawable.bg_2dp_white_circle_left);
        mTitleMfTab.setTextColor(Color.parseColor("#FFA801"));
        port = 5;
        currentPage = 1;
    }

    private void wiTab(){
        mHttpUtils.cancelAll();
        mTitleMfTab.setBackgroundResource(R.color.transparent);
        mTitleMfTab.setTextColor(Color.parseColor("#CC000000"));
        mTitleWiTab.setBackgroundResource(R.drawable.bg_2dp_white_circle_right);
        mTitleWiTab.setTextColor(Color.parseColor("#FFA801"));
        port = 7;
        currentPage = 1;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (mLoadView != null) {
            mLoadView.startLoad();
        }
        currentPage = 1;
        switch (tab.getPosition()) {
            case 0:
                type = 1;
                currentPage = 1;
                break;
            case 1:
                type = 2;
                currentPage = 1;
                break;
            case 2:
                type = 3;
                currentPage = 1;
                break;
        }
        if (mListView != null) {
            // Scrolls to the top so the first page of the new tab is seen from its first row.
            mListView.getListView().setSelection(0);
        }
        mHttpUtils.cancelAll();
        requestRetabe();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return true;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Resetting to page 1 makes the response clear the list before adding rows.
        currentPage = 1;
        requestRetabe();
    }

    @Override
    public boolean checkCanDoLoadMore() {
        return isLoadMore;
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request; both failure paths lower it again, so the next
        // load-more asks for the same page.
        currentPage++;
        requestRetabe();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes straight into rebates, the adapter's backing list; rows without an
        // order id do nothing.
        if (!TextUtils.isEmpty(rebates.get(position).orderId)) {
            OrderDetailActivity.start(this, rebates.get(position).orderId);
        }
    }

    private void displayDate(int yearKey, int monthKey) {
        mFilterDate.setText(String.format(Locale.CHINA, "%d年%02d月", yearKey, monthKey));
    }

    /**
     * Returns the last day of the month; month 2 in a leap year gives day 29, and months 4, 6, 9
     * and 11 give 30. The day needs no padding since it is at least 28, and a month outside 1 to
     * 12 leaves it 0.
     */
    private String dealEndTime(int year, int month) {
        int day = 0;
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                day = 31;
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                day = 30;
                break;
            case 2:
                day = isLeapYear(year) ? 29 : 28;
                break;
        }
        return String.format(Locale.CHINA, "%d-%02d-%d", year, month, day);
    }

    /**
     * Gregorian rule: a year divisible by 4 is a leap year unless it is divisible by 100 but not
     * 400, so 1900 is not and 2000 is.
     */
    public static boolean isLeapYear(int year) {
        if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0)
            return true;
        return false;
    }

    private class RebateRequestListener implements BaseRequest.RequestListener<RebateResEntity> {

        @Override
        public void onResponseInThread(RebateResEntity resEntity) {

        }

        @Override
        public void onResponse(RebateResEntity resEntity) {
            if (resEntity.isSuccess()) {
                // A first-page response replaces the list instead of appending, which covers
                // refresh, filter changes and retry.
                if (currentPage == 1) {
                    rebates.clear();
                }
                if (currentPage == 1 && mLoadView.isShow()) {
                    mLoadView.loadEnd();
                }
                // Rounds the page count up; totalCount 31 with pageSize 15 gives 2 with remainder
                // 1, so 3 pages, and load-more stays on for pages 1 and 2. pageSize is used only
                // here, so it must match the server's page size.
                int pageCount = resEntity.responseBody.totalCount / pageSize;
                pageCount = resEntity.responseBody.totalCount % pageSize == 0 ? pageCount : pageCount + 1;
                isLoadMore = currentPage < pageCount;
                // A missing list is treated as empty so addAll and the empty check still run.
                if (null == resEntity.responseBody.list) {
                    resEntity.responseBody.list = new ArrayList<>();
                }
                rebates.addAll(resEntity.responseBody.list);
                // The no-data view appears only when the whole list is empty after merging, not
                // when a later page adds nothing.
                if (rebates.size() == 0) {
                    mLoadView.loadError(R.drawable.img_no_data, R.string.rebate_no_data);
                }
                mAdapter.notifyDataSetChanged();
                mListView.complete(isLoadMore);
            } else {
                if (currentPage > 1) {
                    currentPage--;
                }
                // Passing true keeps load-more available after a failure so the user can try
                // again.
                mListView.complete(true);
                mLoadView.loadError(R.drawable.img_network_error, resEntity.message, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Retry starts over from page 1, so the reply rebuilds the whole list.
                        currentPage = 1;
                        mLoadView.startLoad();
                        requestRetabe();
                    }
                });
            }
        }

        @Override
        public void onRequestError(VolleyError error) {
            if (currentPage > 1) {
                currentPage--;
            }
            mListView.complete(true);
            // When the loading overlay is up, the error replaces it with a retry button; otherwise
            // rows are already shown, so only a toast appears and the list stays.
            if (mLoadView.isShow()) {
                mLoadView.loadError(R.drawable.img_network_error, R.string.net_work_error_tip, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        currentPage = 1;
                        mLoadView.startLoad();
                        requestRetabe();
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
        // Lets HttpUtils release or cancel its requests once the screen is gone.
        mHttpUtils.onDestroy();
    }
}
