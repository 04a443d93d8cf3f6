/*
 * Shows the full, paged results for one search key passed in the start intent. loadData sends a
 * page request, and SearchListener routes both server replies and network errors into loadEnd.
 * loadEnd merges the page into the list, works out whether more pages exist, and chooses between
 * the list, a no-results view and an error view. The pull-up list asks checkCanDoLoadMore before
 * loading the next page, so isLoading and hasMore gate paging.
 */
package com.braritia.seller.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorlalia.http.BaseRequest;
import com.lorlalia.http.HttpUtils;
import com.braritia.seller.MerchantApplication;
import com.braritia.seller.R;
import com.braritia.seller.activity.MFBaseActivity;
import com.braritia.seller.activity.product.ProductDetailActivity;
import com.braritia.seller.activity.user.LoginActivity;
import com.braritia.seller.adapter.ViewHolderAdapter;
import com.braritia.seller.api.home.SearchApi;
import com.braritia.seller.apientity.home.SearchReqEntity;
import com.braritia.seller.apientity.home.SearchResEntity;
import com.braritia.seller.constant.GlobalConstant;
import com.braritia.seller.customview.LoadingView;
import com.braritia.seller.customview.PullUpLoadListView;
import com.braritia.seller.utils.StringUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * 搜索结果页面
 */
public class SearchResultActivity extends MFBaseActivity {
    private String productName;//搜索的关键字
    private ViewHolderAdapter viewHolderAdapter;
    /**
     * Page size of every request; hasMore is taken from the server total and not from this value.
     */
    private final int PAGE_SIZE = 15;

    private List<SearchResEntity.ResponseBody.Item> datas = new LinkedList<>();
    /**
     * True from the moment a request is sent until loadEnd runs; blocks overlapping load-more
     * calls.
     */
    private boolean isLoading = false;
    private boolean hasMore = false;
    /**
     * Updated only after a successful reply, so a failed page keeps the old value and the next
     * pull retries the same page.
     */
    private int currentPage = 1;

    private PullUpLoadListView mPullUpLoadListView;
    private LoadingView loadingView;
    private HttpUtils httpUtils;

    /**
     * Refuses to open without a logged-in user, redirecting to login instead.
     */
    public static void start(Activity context, String productName) {
        if (MerchantApplication.getInstance().getUserInfo() == null) {
            MerchantApplication.getInstance().toastMessage(R.string.token_error);
            LoginActivity.noLoginStart(context);
            return;
        }
        Intent intent = new Intent(context, SearchResultActivity.class);
        intent.putExtra("productName", productName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        productName = getIntent().getStringExtra("productName");
        httpUtils = new HttpUtils("search_result");
        setTopBarContentView(R.layout.activity_search_result);
        setStatusBarColor(getResources().getColor(R.color.home_title_bar));
        setTitle(productName);
        setUpViews();
        // The first page starts as soon as the views exist.
        loadData(1);
    }

    private void setUpViews() {
        mPullUpLoadListView = (PullUpLoadListView) bindView(R.id.lv_products);
        mPullUpLoadListView.setDividerHeight(0);
        mPullUpLoadListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mPullUpLoadListView.setPullUpLoadListener(new PullUpLoadListView.PullUpLoadListener() {
            @Override
            public boolean checkCanDoLoadMore() {
                // Paging is allowed only when no request is in flight and the last reply reported
                // more items.
                return !isLoading && hasMore;
            }

            @Override
            public void onLoadMore() {
                loadData(currentPage + 1);
            }
        });
        loadingView = (LoadingView) findViewById(R.id.load_view);
        viewHolderAdapter = new ViewHolderAdapter<SearchResEntity.ResponseBody.Item>(this, R.layout.activity_search_result_item, datas) {

            // One placeholder drawable is loaded once and shared by every row image.
            private Drawable placeholder = MerchantApplication.getInstance().getResources().getDrawable(R.drawable.empty_lunbo);

            @Override
            protected void setItemViewData(ViewHolder holder, SearchResEntity.ResponseBody.Item bean) {
                ImageView iconIv = (ImageView) holder.obtainView(R.id.tv_icon);
                TextView nameTv = (TextView) holder.obtainView(R.id.tv_name);
                TextView descTv = (TextView) holder.obtainView(R.id.tv_desc);
                TextView supplierTv = (TextView) holder.obtainView(R.id.tv_supplier);
                TextView priceTv = (TextView) holder.obtainView(R.id.tv_price);
                View priceUnit = holder.obtainView(R.id.tv_price_unit);
                View priceEnd = holder.obtainView(R.id.tv_price_end);
                Glide.with(SearchResultActivity.this).load(GlobalConstant.getImageUrl(bean.image))
                        .placeholder(placeholder).diskCacheStrategy(DiskCacheStrategy.ALL).into(iconIv);
                nameTv.setText(bean.name);
                // Remarks are rendered as HTML; empty remarks clear the view so a recycled row
                // shows no old text.
                if (TextUtils.isEmpty(bean.remarks)) {
                    descTv.setText("");
                } else {
                    descTv.setText(Html.fromHtml(bean.remarks));
                }
                supplierTv.setText(bean.supplierName);
                // Without a suggested price, the price and its unit labels go INVISIBLE rather
                // than GONE, so the row layout keeps its shape.
                if (!StringUtils.isEmpty(bean.lowestAdvicePrice)) {
                    priceUnit.setVisibility(View.VISIBLE);
                    priceTv.setVisibility(View.VISIBLE);
                    priceEnd.setVisibility(View.VISIBLE);
                    priceTv.setText(StringUtils.priceFormat(bean.lowestAdvicePrice));
                } else {
                    priceUnit.setVisibility(View.INVISIBLE);
                    priceTv.setVisibility(View.INVISIBLE);
                    priceEnd.setVisibility(View.INVISIBLE);
                }
            }
        };
        mPullUpLoadListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mPullUpLoadListView.setAdapter(viewHolderAdapter);
        mPullUpLoadListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SearchResEntity.ResponseBody.Item item = (SearchResEntity.ResponseBody.Item) parent.getAdapter().getItem(position);
                if (item != null) {
                    ProductDetailActivity.start(SearchResultActivity.this, item.id, item.name, item.supplierId, item.secondLevel);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        httpUtils.onDestroy();
    }

    private void loadData(int pageNo) {
        isLoading = true;
        // The full-screen loading view appears only when the list is empty, so paging does not
        // cover rows already shown.
        if (datas.isEmpty()) {
            loadingView.startLoad();
        }
        SearchReqEntity searchReqEntity = new SearchReqEntity();
        searchReqEntity.name = productName;
        searchReqEntity.pageNo = pageNo;
        searchReqEntity.pageSize = PAGE_SIZE;
        // The listener keeps the request entity so loadEnd learns which page the reply belongs to.
        SearchApi searchApi = new SearchApi(new SearchListener(searchReqEntity));
        searchApi.setReqEntity(searchReqEntity);
        httpUtils.asynchronizedRequest(searchApi);
    }

    /**
     * Handles the end of any page load. A usable reply replaces the data for page 1 or appends it
     * for later pages. The method then shows the list, or an empty or error view when nothing is
     * loaded.
     */
    private void loadEnd(SearchReqEntity searchReqEntity, SearchResEntity response) {
        isLoading = false;
        if (response.isSuccess() && response.responseBody != null) {
            currentPage = searchReqEntity.pageNo;
            // Page 1 clears first, so a retry through loadData(1) replaces the data instead of
            // duplicating it.
            if (currentPage <= 1) {
                datas.clear();
            }
            if (response.responseBody.records != null) {
                datas.addAll(response.responseBody.records);
            }
            viewHolderAdapter.notifyDataSetChanged();
            // For example, with total 32 and pages of 15, after page 2 there are 30 items, and 32
            // > 30 gives true; page 3 adds 2 and makes it false.
            hasMore = response.responseBody.total > datas.size();
        }
        if (viewHolderAdapter.isEmpty()) {
            mPullUpLoadListView.loadMoreComplete(false);
            mPullUpLoadListView.setVisibility(View.GONE);
            // A successful but empty result shows the no-results image with a back button that
            // closes the screen; a failure shows the error message with a reload button.
            if (response.isSuccess()) {
                loadingView.getReloadTv().setText(R.string.back_page_btn);
                loadingView.loadError(R.drawable.img_search_no_data, R.string.search_result_empty, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            } else {
                loadingView.getReloadTv().setText(R.string.reload_btn);
                loadingView.loadError(R.drawable.img_network_error, response.message, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reload restarts from page 1.
                        loadData(1);
                    }
                });
            }
        } else {
            // With rows already showing, a failed page only shows a toast, and the existing list
            // stays in place.
            if (!response.isSuccess()) {
                MerchantApplication.getInstance().toastMessage(response.message);
            }
            loadingView.loadEnd();
            mPullUpLoadListView.setVisibility(View.VISIBLE);
            // Passing hasMore tells the list whether to keep offering load more; after a failed
            // page it keeps the earlier value.
            mPullUpLoadListView.loadMoreComplete(hasMore);
        }
    }

    /**
     * Adapts request callbacks to loadEnd, carrying the request entity so the page number survives
     * until the reply arrives.
     */
    private class SearchListener implements BaseRequest.RequestListener<SearchResEntity> {

        private SearchReqEntity searchReqEntity;

        public SearchListener(SearchReqEntity searchReqEntity) {
            this.searchReqEntity = searchReqEntity;
        }

        @Override
        public void onResponseInThread(SearchResEntity response) {

        }

        @Override
        public void onResponse(SearchResEntity response) {
            loadEnd(searchReqEntity, response);
        }

        @Override
        public void onRequestError(VolleyError error) {
            // A network error becomes a response entity with the network error text, so loadEnd
            // handles it on the same path as a server reply.
            SearchResEntity resEntity = new SearchResEntity();
            resEntity.message = getString(R.string.net_work_error_tip);
            loadEnd(searchReqEntity, resEntity);
        }
    }
}
