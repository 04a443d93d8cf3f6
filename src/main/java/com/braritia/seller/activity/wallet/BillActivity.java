/*
 * Shows bills as a paged list filtered by a three-tab status selector. Tab selection,
 * pull-to-refresh and load more adjust status or currentPage and call requestBill, which sends the
 * page number, a fixed page size of 10 and the status filter. ReuquestBillListener clears the list
 * on page 1, appends later pages, decides from totalPage whether load more stays on, and shows
 * empty, error or toast states. Tapping a row opens the bill detail with request code 100, and
 * result code 200 back from it triggers an automatic refresh.
 */
package com.braritia.seller.activity.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.lorlalia.http.BaseRequest;
import com.lorlalia.http.HttpUtils;
import com.braritia.seller.MerchantApplication;
import com.braritia.seller.R;
import com.braritia.seller.activity.MFBaseActivity;
import com.braritia.seller.activity.user.LoginActivity;
import com.braritia.seller.adapter.wallet.BillAdapter;
import com.braritia.seller.api.wallet.BillApi;
import com.braritia.seller.apientity.wallet.BillReqEntity;
import com.braritia.seller.apientity.wallet.BillResEntity;
import com.braritia.seller.customview.LoadingView;
import com.braritia.seller.customview.LoadmoreAndRefreshListView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

/**
 * 账单界面
 */

public class BillActivity extends MFBaseActivity implements TabLayout.OnTabSelectedListener, AdapterView.OnItemClickListener, LoadmoreAndRefreshListView.LoadAndRefreshListener {

    private LoadmoreAndRefreshListView mListView;
    private BillAdapter mAdapter;
    private ArrayList<BillResEntity.BillEntity> billEntities;
    private LoadingView mLoading;
    private HttpUtils mHttpUtils;
    private int currentPage = 1;
    private boolean isLoadMore = true;
    /**
     * Status filter: -1 for the first tab, 3 and 2 for the other two; requestBill sends -1 as an
     * empty string instead of a number.
     */
    private int status = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTopBarContentView(R.layout.activity_bill);
        setTitle(R.string.mine_bill);
        setStatusBarColor(getResources().getColor(R.color.home_title_bar));
        // Created before the tab listener is added, since onTabSelected calls cancelAll on it
        // without a null check.
        mHttpUtils = new HttpUtils("Bill_List");

        billEntities = new ArrayList<>();

        TabLayout mTabLayout = (TabLayout)bindView(R.id.tl_bill);
        mTabLayout.addTab(mTabLayout.newTab().setText("全部"));
        mTabLayout.addTab(mTabLayout.newTab().setText("已确认"));
        mTabLayout.addTab(mTabLayout.newTab().setText("待确认"));
        // Registered after the tabs are added, so adding them triggers no reload; the first load
        // is the requestBill call at the end of onCreate.
        mTabLayout.addOnTabSelectedListener(this);

        mLoading = (LoadingView) bindView(R.id.lv_load);

        // 列表展示数据
        mListView = (LoadmoreAndRefreshListView) bindView(R.id.lv_refresh);
        mAdapter = new BillAdapter(this, R.layout.wallet_bill_item_layout, billEntities);
        mListView.setLoadAndRefreshListener(this);
        ListView originListView = mListView.getListView();
        originListView.setAdapter(mAdapter);
        originListView.setOnItemClickListener(this);

        mLoading.startLoad();
        requestBill();
    }

    /**
     * Needs user info like the balance screen, and also refuses to open while isCheck() is true,
     * showing the auditing message instead.
     */
    public static void start(Context context){
        if(MerchantApplication.getInstance().getUserInfo() == null){
            MerchantApplication.getInstance().toastMessage(R.string.token_error);
            LoginActivity.noLoginStart(context);
        }else if(MerchantApplication.getInstance().getUserInfo().isCheck()){
            MerchantApplication.getInstance().toastMessage(R.string.home_user_auditing);
        }else{
            Intent intent = new Intent(context, BillActivity.class);
            context.startActivity(intent);
        }
    }

    private void requestBill(){
        BillReqEntity reqEntity = new BillReqEntity();
        reqEntity.pageNO = currentPage;
        reqEntity.pageSize = 10;
        reqEntity.status = status == -1 ? "" : String.valueOf(status);

        BillApi billApi = new BillApi(new ReuquestBillListener());
        billApi.setReqEntity(reqEntity);
        mHttpUtils.asynchronizedRequest(billApi);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BillResEntity.BillEntity billEntity = billEntities.get(position);
        // Request code 100 is the one onActivityResult checks.
        BillDetailActivity.start(this, billEntity.id, 100);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view1) {
        return true;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        currentPage = 1;
        requestBill();
    }

    @Override
    public boolean checkCanDoLoadMore() {
        return isLoadMore;
    }

    @Override
    public void onLoadMore() {
        currentPage++;
        requestBill();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // mLoading, mListView and mAdapter are assigned after this listener is registered in
        // onCreate, so each is null-checked here.
        if(mLoading != null){
            mLoading.startLoad();
        }
        currentPage = 1;
        switch (tab.getPosition()){
            case 0:
                status = -1;
                break;

            case 1:
                status = 3;
                break;

            case 2:
                status = 2;
                break;
        }
        if (mListView != null) {
            mListView.getListView().setSelection(0);
        }
        // The list is emptied at once so rows of the old status never show under the new tab, and
        // pending requests are cancelled so their responses cannot be appended.
        billEntities.clear();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        mHttpUtils.cancelAll();
        requestBill();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a return from the detail screen with result 200 reloads the list.
        if(requestCode == 100 && resultCode == 200){
            mListView.autoRefresh();
        }
    }

    private class ReuquestBillListener implements BaseRequest.RequestListener<BillResEntity>{
        @Override
        public void onResponseInThread(BillResEntity billResEntity) {

        }

        @Override
        public void onResponse(BillResEntity billResEntity) {
            // Stops the refresh or load more animation for any response; on success it is called
            // again with the computed load more flag.
            mListView.complete(true);
            if(billResEntity.isSuccess()){
                if(currentPage == 1){
                    billEntities.clear();
                }
                if(currentPage == 1 && mLoading.isShow()){
                    mLoading.loadEnd();
                }
                // Load more stays on until the received page equals totalPage: with totalPage 3,
                // pages 1 and 2 give true and page 3 gives false.
                isLoadMore = currentPage != billResEntity.responseBody.totalPage;
                billEntities.addAll(billResEntity.responseBody.records);
                // Empty state shows only when no rows exist after appending.
                if(billEntities.size() == 0){
                    mLoading.loadError(R.drawable.img_no_data, R.string.bill_no_data);
                }
                mAdapter.notifyDataSetChanged();
                mListView.complete(isLoadMore);
            }else{
                // Full error view with retry while nothing is listed yet; otherwise a toast keeps
                // current rows visible.
                if(mLoading.isShow()){
                    mLoading.loadError(R.drawable.img_network_error, billResEntity.message, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            currentPage = 1;
                            mLoading.startLoad();
                            requestBill();
                        }
                    });
                }else{
                    MerchantApplication.getInstance().toastMessage(billResEntity.message);
                }
                // Steps back so the failed page is requested again on the next load more.
                if(currentPage > 1){
                    currentPage--;
                }
            }
        }

        @Override
        public void onRequestError(VolleyError volleyError) {
            // Same handling as a failed response, but with the generic network error text.
            mListView.complete(true);
            if(mLoading.isShow()){
                mLoading.loadError(R.drawable.img_network_error, R.string.net_work_error_tip, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentPage = 1;
                        mLoading.startLoad();
                        requestBill();
                    }
                });
            }else{
                MerchantApplication.getInstance().toastMessage(R.string.net_work_error_tip);
            }
            if(currentPage > 1){
                currentPage--;
            }
        }
    }
}
