/*
 * Shows a paged list of balance records for one calendar month, split into two tabs that send port
 * 5 or port 7 with the request. The starting tab comes from the intent and the month defaults to
 * the current one. The date dialog, tab clicks, pull-to-refresh and load more all end in
 * requestBalance, which builds the request from the shared fields port, yearKey, monthKey and
 * currentPage. BalanceRequestListener clears the list on page 1, appends later pages, works out
 * whether more pages exist, and switches the loading view between spinner, empty state and error
 * with retry. Switching tab or month cancels pending requests first, so an older response cannot
 * land on the new page 1.
 */
package com.braritia.seller.activity.wallet;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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
import com.braritia.seller.adapter.wallet.BalanceAdapter;
import com.braritia.seller.api.wallet.BalanceApi;
import com.braritia.seller.apientity.wallet.BalanceReqEntity;
import com.braritia.seller.apientity.wallet.BalanceResEntity;
import com.braritia.seller.customview.LoadingView;
import com.braritia.seller.customview.LoadmoreAndRefreshListView;
import com.braritia.seller.dialog.WalletDateDialog;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 余额明细界面
 */

public class BalanceActivity extends MFBaseActivity implements LoadmoreAndRefreshListView.LoadAndRefreshListener,
                                                                           AdapterView.OnItemClickListener{

    /**
     * Intent extra key under which start passes the starting port value to onCreate.
     */
    private static final String BALANCE_PORT = "BALANCE_PORT";
    private TextView mTitleMfTab;
    private TextView mTitleWiTab;
    // 过滤日期view
    private TextView mFilterDate;
    // 列表view
    private LoadmoreAndRefreshListView mListView;
    private LoadingView mLoadView;
    // 是否有更多数据
    private boolean isLoadMore = true;
    /**
     * Sent as reqEntity.port; 5 marks the first tab and 7 the second, and mfTab and wiTab set it.
     */
    private int port = 5;
    private BalanceAdapter mAdapter;
    /**
     * Rows shown by mAdapter; onResponse clears it for page 1 and appends later pages, and
     * onItemClick indexes it by list position.
     */
    private ArrayList<BalanceResEntity.Balance> balances;
    // 网络请求工具
    private HttpUtils mHttpUtils;
    // 当前页
    private int currentPage = 1;
    // 每页显示条数
    private int pageSize = 15;
    // 当前年份
    private int yearKey;
    // 当前月份
    private int monthKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance);
        setStatusBarColor(getResources().getColor(R.color.home_title_bar));

        // Created before mfTab or wiTab runs below, because both call mHttpUtils.cancelAll().
        mHttpUtils = new HttpUtils("BalanceActivity");

        mTitleMfTab = (TextView) bindView(R.id.tv_title_mf);
        mTitleWiTab = (TextView) bindView(R.id.tv_title_wi);
        mFilterDate = (TextView)bindView(R.id.tv_filter_date);
        mListView = (LoadmoreAndRefreshListView) bindView(R.id.lv_refresh);
        mLoadView = (LoadingView) bindView(R.id.lv_load);

        setOnClickListener(R.id.tv_title_back);
        setOnClickListener(R.id.tv_title_search);
        setOnClickListener(R.id.tv_title_mf);
        setOnClickListener(R.id.tv_title_wi);
        setOnClickListener(R.id.tv_filter_date);

        // A missing extra defaults to 5; any other value, not just 7, opens the second tab, which
        // then sets port to 7.
        port = getIntent().getIntExtra(BALANCE_PORT, 5);
        if(port == 5){
            mfTab();
        }else{
            wiTab();
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        yearKey = calendar.get(Calendar.YEAR);
        // 比系统多1
        monthKey = calendar.get(Calendar.MONTH) + 1;
        displayDate(yearKey, monthKey);

        balances = new ArrayList<>();
        mAdapter = new BalanceAdapter(this, balances);

        mListView.setLoadAndRefreshListener(this);
        ListView mOriginListView = mListView.getListView();
        mOriginListView.setAdapter(mAdapter);
        mOriginListView.setOnItemClickListener(this);

        // The spinner shows until the first page arrives; onResponse hides it only when
        // currentPage is 1.
        mLoadView.startLoad();
        requestBalance();
    }

    /**
     * Opens the screen only when user info is present; otherwise it toasts the token error and
     * routes to login. port picks the starting tab as onCreate reads it.
     */
    public static void start(Context context, int port){
        if(MerchantApplication.getInstance().getUserInfo() == null){
            MerchantApplication.getInstance().toastMessage(R.string.token_error);
            LoginActivity.noLoginStart(context);
        }
        else {
            Intent intent = new Intent(context, BalanceActivity.class);
            intent.putExtra(BALANCE_PORT, port);
            context.startActivity(intent);
        }
    }

    /**
     * 请求余额明细
     */
    private void requestBalance() {
        // api开始
        BalanceReqEntity reqEntity = new BalanceReqEntity();
        reqEntity.port = port;
        // The range always spans the whole selected month, e.g. month 4 gives a start of
        // year-04-01 and, through dealEndTime, an end of year-04-30.
        reqEntity.sTime = String.format(Locale.CHINA, "%d-%02d-01", yearKey, monthKey);
        reqEntity.eTime = dealEndTime(yearKey, monthKey);
        reqEntity.pageNo = currentPage;
        reqEntity.pageSize = pageSize;

        // A new listener per request; it reads the activity's current fields such as currentPage
        // when the response arrives, not values captured here.
        BalanceApi balanceApi = new BalanceApi(new BalanceRequestListener());
        balanceApi.setReqEntity(reqEntity);
        mHttpUtils.asynchronizedRequest(balanceApi);
    }


    @Override
    protected void baseActivityViewOnClick(View v) {
        switch (v.getId()){
            case R.id.tv_title_back:
                onBackPressed();
                break;

            case R.id.tv_title_search:
                SearchActivity.start(this, 0);
                break;

            case R.id.tv_title_mf:
                // Clicking the tab that is already active does nothing; otherwise mfTab resets to
                // page 1 and the page 1 response replaces the list.
                if(port != 5){
                    mfTab();
                    mLoadView.startLoad();
                    requestBalance();
                }
                break;

            case R.id.tv_title_wi:
                if (port != 7) {
                    wiTab();
                    mLoadView.startLoad();
                    requestBalance();
                }
                break;

            case R.id.tv_filter_date:
                WalletDateDialog walletDateDialog = new WalletDateDialog(this, new WalletDateDialog.OnResultListener() {
                    @Override
                    public void onResult(int year, int month) {
                        displayDate(year, month);
                        // The label updates even when the month is unchanged, but a new request is
                        // made only if year or month differs.
                        if (yearKey != year || monthKey != month) {
                            yearKey = year;
                            monthKey = month;
                            // 重新请求
                            mLoadView.startLoad();
                            // Drops pending responses for the previous month.
                            mHttpUtils.cancelAll();
                            currentPage = 1;
                            requestBalance();
                        }
                    }
                });
                // The dialog opens on the month currently applied.
                walletDateDialog.show(yearKey, monthKey);
                break;
        }
    }

    /**
     * Cancels pending requests, highlights the first tab and resets port and paging; it makes no
     * request, so callers follow it with startLoad and requestBalance.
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

    /**
     * Counterpart of mfTab for the second tab, setting port to 7.
     */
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
    public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view1) {
        return true;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        // Refresh restarts at page 1 without cancelling; the page 1 response clears the list
        // before adding rows.
        currentPage = 1;
        requestBalance();
    }

    @Override
    public boolean checkCanDoLoadMore() {
        // Updated from each successful response; the list view asks this before calling
        // onLoadMore.
        return isLoadMore;
    }

    @Override
    public void onLoadMore() {
        // Advanced before the request; onRequestError steps it back if the network call fails.
        currentPage++;
        requestBalance();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows without an order id do not open order details.
        if(!TextUtils.isEmpty(balances.get(position).orderId)){
            OrderDetailActivity.start(this, balances.get(position).orderId);
        }
    }

    /**
     * 展示选择日期
     */
    private void displayDate(int year, int month) {
        mFilterDate.setText(String.format(Locale.CHINA, "%d年%02d月", year, month));
    }

    /**
     * 根据 年月获取结束时间
     */
    private String dealEndTime(int year, int month) {
        // Stays 0 for a month outside 1 to 12.
        int day = 0;
        switch (month){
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
                // February uses isLeapYear, so it ends on the 29th in leap years and the 28th
                // otherwise.
                day = isLeapYear(year) ? 29 : 28;
                break;
        }
        // The day needs no zero padding because it is 28 or more for any month from 1 to 12.
        return String.format(Locale.CHINA, "%d-%02d-%d", year, month, day);
    }

    /**
     * 判断是否是闰年
     */
    public static boolean isLeapYear(int year) {
        // && binds tighter than ||, so this reads (divisible by 4 and not by 100) or divisible by
        // 400.
        return year % 4 == 0 && year % 100 != 0 || year % 400 == 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHttpUtils.onDestroy();
    }

    /**
     * onResponseInThread does nothing; onResponse and onRequestError update the list, paging flag
     * and loading view.
     */
    private class BalanceRequestListener implements BaseRequest.RequestListener<BalanceResEntity>{
        @Override
        public void onResponseInThread(BalanceResEntity balanceResEntity) {

        }

        @Override
        public void onResponse(BalanceResEntity balanceResEntity) {
            if(balanceResEntity.isSuccess()){
                // Page 1 replaces the list, which covers first load, refresh, tab switch and month
                // change.
                if(currentPage == 1){
                    balances.clear();
                }
                if(currentPage == 1 && mLoadView.isShow()){
                    mLoadView.loadEnd();
                }
                // Ceiling of totalCount / pageSize: with 31 records and 15 per page, 31 / 15 = 2
                // and 31 % 15 = 1, giving 3 pages; with 30 records it stays 2.
                int pageCount = balanceResEntity.responseBody.totalCount / pageSize;
                pageCount = balanceResEntity.responseBody.totalCount % pageSize == 0 ? pageCount : pageCount + 1;
                // Load more stays enabled while the page just received is below the page count, so
                // 0 records (0 pages) leave it off.
                isLoadMore = currentPage < pageCount;
                // A null list is treated as an empty page so addAll and the empty check still run.
                if(balanceResEntity.responseBody.list == null){
                    balanceResEntity.responseBody.list = new ArrayList<>();
                }
                balances.addAll(balanceResEntity.responseBody.list);
                // Checked after appending, so the empty state appears only when no loaded page has
                // rows; the message differs by tab.
                if(balances.size() == 0){
                    mLoadView.loadError(R.drawable.img_no_data, port == 5 ? R.string.banlance_no_data : R.string.banlance_no_data2);
                }
                mAdapter.notifyDataSetChanged();
                mListView.complete(isLoadMore);
            }else{
                mListView.complete(isLoadMore);
                // Error state whose retry restarts from page 1.
                mLoadView.loadError(R.drawable.img_network_error, balanceResEntity.message, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentPage = 1;
                        mLoadView.startLoad();
                        requestBalance();
                    }
                });
            }
        }

        @Override
        public void onRequestError(VolleyError volleyError) {
            // A failed page is requested again on the next load more.
            if(currentPage > 1){
                currentPage--;
            }
            // Passing true keeps load more enabled so the stepped-back page can be fetched again.
            mListView.complete(true);
            // While the spinner is still up nothing is listed, so the full error state with retry
            // is shown; otherwise existing rows stay and only a toast appears.
            if(mLoadView.isShow()){
                mLoadView.loadError(R.drawable.img_network_error, R.string.net_work_error_tip, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentPage = 1;
                        mLoadView.startLoad();
                        requestBalance();
                    }
                });
            }else{
                MerchantApplication.getInstance().toastMessage(R.string.net_work_error_tip);
            }
        }
    }

}
