/*
 * Shows the merchant's orders as a paged, pull-to-refresh list filtered by a status tab, and keeps
 * that list current. Tab selection, refresh, load-more and message events all set currentPage and
 * orderState and then call requestOrders. Its reply lands in RequestOrdersListener. A successful
 * reply replaces the shared orderEntities on page 1 or extends it on later pages; a failure rolls
 * the page counter back. Each success also resyncs the adapter's clock to the server time and
 * starts the one-second handler tick. Payment and order-change events from MessageActions patch or
 * reload the list, and the receiver registered in onCreateView is unregistered in onDestroyView.
 */
package com.braritia.seller.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.core.BaseFragment;
import com.lorlalia.http.BaseRequest;
import com.lorlalia.http.HttpUtils;
import com.braritia.seller.MerchantApplication;
import com.braritia.seller.R;
import com.braritia.seller.activity.MFBaseActivity;
import com.braritia.seller.activity.order.OrderDetailActivity;
import com.braritia.seller.activity.pay.PayActivity;
import com.braritia.seller.adapter.order.OrderAdapter;
import com.braritia.seller.api.order.OrderListApi;
import com.braritia.seller.apientity.order.OrderListReqEntity;
import com.braritia.seller.apientity.order.OrderListResEntity;
import com.braritia.seller.constant.MessageActions;
import com.braritia.seller.customview.LoadingView;
import com.braritia.seller.customview.LoadmoreAndRefreshListView;
import com.braritia.seller.customview.PullUpLoadListView;
import com.braritia.seller.helper.OrderHelpr;
import com.braritia.seller.info.PayOrderEventMessage;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

public class OrderFragment extends BaseFragment implements TabLayout.OnTabSelectedListener,
        LoadmoreAndRefreshListView.LoadAndRefreshListener, OrderAdapter.OnPayClickListener, AdapterView.OnItemClickListener {

    /**
     * 1-based page sent with the next request; onLoadMore increments it, and refresh, tab changes
     * and error retries reset it to 1.
     */
    private int currentPage = 1;
    /**
     * Status filter for the request: -1 means no filter and is sent as an empty string, and
     * onTabSelected sets the other values.
     */
    private int orderState = -1;
    /**
     * Whether another page exists; recomputed after each successful reply and returned by
     * checkCanDoLoadMore.
     */
    private boolean isLoadMore = true;

    private TabLayout mTabLayout;
    private LoadmoreAndRefreshListView mListView;
    private LoadingView mLoadingView;

    private OrderAdapter mAdapter;
    private HttpUtils mHttpUtils;
    /**
     * Backing list shared with mAdapter, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private ArrayList<OrderListResEntity.OrderEntity> orderEntities;

    // Ticks the adapter's countdown clock once per second
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        // Removing pending ticks before posting the next one keeps a single tick queued even when
        // onResponse posts another, so the clock advances once per second rather than once per
        // queued message.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                mAdapter.addCurrentTime();
                mHandler.removeMessages(1);
                mHandler.sendEmptyMessageDelayed(1, 1000);
            }
        }
    };

    @Override
    protected void onCreateView() {
        mHttpUtils = new HttpUtils("OrderFragment");
        orderEntities = new ArrayList<>();
        // Paired with the unregister call in onDestroyView.
        MessageActions.register(messageEventReceive);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_order, container, false);
    }

    @Override
    protected void initViewData(View rootView, Bundle savedInstanceState) {
        int titleCorlor = getResources().getColor(R.color.home_title_bar);
        View titleLayout = bindView(rootView, R.id.rl_title_bar);
        titleLayout.setBackgroundColor(titleCorlor);
        // The title bar is offset below the status bar and the status bar is tinted to match only
        // when the host is an MFBaseActivity, which supplies those helpers.
        if (getActivity() instanceof MFBaseActivity) {
            MFBaseActivity activity = (MFBaseActivity) getActivity();
            setViewTopMargin(titleLayout, activity.getStatusBarHeight());
            activity.setStatusBarColor(titleCorlor);
        }
        ImageView mLeftImage = bindView(rootView, R.id.imageView_left_title_bar);
        mLeftImage.setVisibility(View.INVISIBLE);
        TextView mTitle = bindView(rootView, R.id.textView_title_title_bar);
        mTitle.setText(R.string.my_order);

        mTabLayout = bindView(rootView, R.id.tl_order);
        // Tab order matters: onTabSelected maps positions 1 to 4 to state codes and every other
        // position to no filter.
        mTabLayout.addTab(mTabLayout.newTab().setText("\u5168\u90e8"));
        mTabLayout.addTab(mTabLayout.newTab().setText("\u4e0b\u5355\u4e2d"));
        mTabLayout.addTab(mTabLayout.newTab().setText("\u5df2\u652f\u4ed8"));
        mTabLayout.addTab(mTabLayout.newTab().setText("\u5df2\u9000\u6b3e"));
        mTabLayout.addTab(mTabLayout.newTab().setText("\u5df2\u5b8c\u6210"));
        mTabLayout.addOnTabSelectedListener(this);
        // OrderHelpr can carry a requested start tab. Tab 0 is already selected once the tabs are
        // added, and the listener was attached after that, so for page 0 or an out-of-range page
        // the first load is requested directly. Any other page is selected, which fires
        // onTabSelected to load it, and the stored page is then cleared.
        int page = OrderHelpr.getPage();
        TabLayout.Tab tab = mTabLayout.getTabAt(page);
        if (tab == null || page == 0) {
            requestOrders();
        } else {
            tab.select();
            OrderHelpr.reset();
        }
        // These are bound after the possible tab.select() above, which is why onTabSelected
        // null-checks mLoadingView and mListView.
        mListView = bindView(rootView, R.id.lv_refresh);
        mLoadingView = bindView(rootView, R.id.lv_load);
        mAdapter = new OrderAdapter(getActivity(), R.layout.order_item_layout, orderEntities, this);
        PullUpLoadListView actualListView = mListView.getListView();
        actualListView.setAdapter(mAdapter);
        actualListView.getLoadView().setBackgroundColor(Color.TRANSPARENT);
        actualListView.setOnItemClickListener(this);
        mLoadingView.startLoad();
        mListView.setLoadAndRefreshListener(this);
    }

    private void requestOrders() {
        OrderListReqEntity reqEntity = new OrderListReqEntity();
        reqEntity.category = "";
        // Category is always empty and the page size is fixed at 10; only the page and the state
        // filter vary between requests.
        reqEntity.orderState = orderState == -1 ? "" : String.valueOf(orderState);
        reqEntity.currentPage = currentPage;
        reqEntity.pageSize = 10;
        OrderListApi orderListApi = new OrderListApi(new RequestOrdersListener());
        orderListApi.setReqEntity(reqEntity);
        mHttpUtils.asynchronizedRequest(orderListApi);
    }

    @Override
    public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {
        return true;
    }

    @Override
    public void onRefreshBegin(final PtrFrameLayout frame) {
        // Restarting at page 1 makes the reply clear the list before adding rows.
        currentPage = 1;
        requestOrders();
    }

    @Override
    public boolean checkCanDoLoadMore() {
        return isLoadMore;
    }

    @Override
    public void onLoadMore() {
        // Advances before the reply arrives; a failed response or request error decrements it, so
        // a retry asks for the same page again.
        currentPage++;
        requestOrders();
    }

    @Override
    public void payClick(int position) {
        // Ignores a position with no backing order: with 3 orders, position 3 or higher returns
        // without action.
        if(orderEntities == null || orderEntities.size() == 0 || position > orderEntities.size() - 1) {
            return;
        }
        OrderListResEntity.OrderEntity orderEntity = orderEntities.get(position);
        // The amount string is parsed to a float for PayActivity, and need_confirm equal to 2
        // becomes its boolean flag.
        PayActivity.start(getActivity(), orderEntity.orderId, Float.parseFloat(orderEntity.totalAmount), orderEntity.need_confirm == 2);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(orderEntities == null || orderEntities.size() == 0 || position > orderEntities.size() - 1) {
            return;
        }
        OrderListResEntity.OrderEntity entity = orderEntities.get(position);
        OrderDetailActivity.start(getActivity(), entity.orderId);
    }

    public class RequestOrdersListener implements BaseRequest.RequestListener<OrderListResEntity> {

        @Override
        public void onResponseInThread(final OrderListResEntity response) {
        }

        @Override
        public void onResponse(final OrderListResEntity response) {
            // On success the adapter's clock restarts from the server time and the one-second tick
            // is posted.
            if (response.isSuccess()) {
                mAdapter.resetCurrentTime();
                mAdapter.setCurrentTime(response.responseBody.currentServerTime);
                mHandler.sendEmptyMessageDelayed(1, 1000);
                // Page 1 replaces the list; later pages append to it.
                if (currentPage == 1) {
                    orderEntities.clear();
                }
                if (currentPage == 1 && mLoadingView.isShow()) {
                    mLoadingView.loadEnd();
                }
                // More pages exist unless this page is the last: with totalPage 3, page 2 leaves
                // isLoadMore true and page 3 sets it false.
                isLoadMore = !(currentPage == response.responseBody.totalPage);
                // A missing records list is treated as empty, so addAll has something to add and
                // the empty-list check below still runs.
                if(response.responseBody.records == null) {
                    response.responseBody.records = new ArrayList<>();
                }
                orderEntities.addAll(response.responseBody.records);
                // With no orders at all, the loading view switches to the no-data image and
                // message.
                if(orderEntities.size() == 0) {
                    mLoadingView.loadError(R.drawable.img_no_data, R.string.order_no_data);
                }
                mAdapter.notifyDataSetChanged();
                mListView.complete(isLoadMore);
            } else {
                // Undoes the load-more increment: if page 4 fails, currentPage returns to 3, so
                // the next load-more asks for page 4 again. Page 1 is never decremented.
                if (currentPage > 1) {
                    currentPage--;
                }
                mListView.complete(true);
                // While the full-screen loading view is still showing, the error goes there with a
                // retry that restarts at page 1; otherwise the existing list stays and only a
                // toast appears.
                if(mLoadingView.isShow()){
                    mLoadingView.loadError(R.drawable.img_network_error, response.message, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            currentPage = 1;
                            mLoadingView.startLoad();
                            requestOrders();
                        }
                    });
                } else {
                    MerchantApplication.getInstance().toastMessage(response.message);
                }
            }
        }

        @Override
        public void onRequestError(final VolleyError error) {
            // Same page rollback and error display as a failed response, using the generic
            // network-error text.
            if (currentPage > 1) {
                currentPage--;
            }
            mListView.complete(true);
            if(mLoadingView.isShow()){
                mLoadingView.loadError(R.drawable.img_network_error, R.string.net_work_error_tip, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentPage = 1;
                        mLoadingView.startLoad();
                        requestOrders();
                    }
                });
            } else {
                MerchantApplication.getInstance().toastMessage(R.string.net_work_error_tip);
            }
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Can run from initViewData before mLoadingView and mListView are bound, hence the null
        // checks.
        if(mLoadingView != null) {
            mLoadingView.startLoad();
        }
        currentPage = 1;
        // Maps tab position to the state code sent to the server: 1 to 1, 2 to 10, 3 to 30, 4 to
        // 40, and position 0 or any other position to -1, meaning no filter.
        switch (tab.getPosition()){
            default:
                orderState = -1;
                break;
            case 1:
                orderState = 1;
                break;
            case 2:
                orderState = 10;
                break;
            case 3:
                orderState = 30;
                break;

            case 4:
                orderState = 40;
                break;
        }
        if(mListView != null) {
            mListView.getListView().setSelection(0);
        }
        // The previous tab's rows are dropped and its pending requests cancelled, so a late reply
        // for the old filter cannot mix into the new list.
        orderEntities.clear();
        mHttpUtils.cancelAll();
        requestOrders();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    /**
     * Reselecting the current tab does nothing, which is why initViewData and the order_change
     * handler request directly when tab 0 is already selected.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels outstanding requests and stops the tick, so neither calls back into the
        // destroyed view.
        mHttpUtils.onDestroy();
        mHandler.removeMessages(1);
        MessageActions.unregister(messageEventReceive);
    }

    protected MessageActions.MessageEventReceive messageEventReceive = new MessageActions.MessageEventReceive() {
        @Override
        public void onMessageEvent(MessageActions.MessageEvent event) {
            // On order_change, switching to tab 0 reloads through onTabSelected. If tab 0 is
            // already selected, reselecting it would do nothing, so the list is cleared and
            // reloaded here.
            if ("order_change".equals(event.getAction())) {
                TabLayout.Tab tab = mTabLayout.getTabAt(0);
                int position = mTabLayout.getSelectedTabPosition();
                if (position != 0 || tab == null) {
                    if (tab != null){
                        tab.select();
                    }
                } else {
                    if (mLoadingView != null) {
                        mLoadingView.startLoad();
                    }
                    orderEntities.clear();
                    mHttpUtils.cancelAll();
                    requestOrders();
                }
            } else if("pay_end".equals(event.getAction())) {
                PayOrderEventMessage payMessage = (PayOrderEventMessage) event.getParam();
                // After a successful payment the list is patched locally instead of refetched. On
                // tab 0 the order's status becomes 10, the code tab 2 filters by; on tab 1 the
                // order is removed. Other tabs are left unchanged.
                if(payMessage.isSuccess) {
                    String orderId = payMessage.orderId;
                    int position = mTabLayout.getSelectedTabPosition();
                    if(position == 0) {
                        for (OrderListResEntity.OrderEntity orderEntity : orderEntities) {
                            if(orderId.equals(orderEntity.orderId)) {
                                orderEntity.orderStatus = 10;
                                break;
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    } else if(position == 1) {
                        for (OrderListResEntity.OrderEntity orderEntity : orderEntities) {
                            if(orderId.equals(orderEntity.orderId)) {
                                // Breaking right after remove stops the loop before the list's
                                // iterator is used again, which would otherwise throw
                                // ConcurrentModificationException.
                                orderEntities.remove(orderEntity);
                                break;
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                }
            }
        }
    };
}
