/*
 * Home screen of the seller app. On first display it uses the stored location, or starts a
 * location lookup with a 5000 ms argument. It then sends three parallel requests scoped to
 * province, city and the current supplier: banner slides, category tiles, and page 1 of a paged
 * hot list. The banner and category replies each set a flag, and only when both are set does
 * updateDataEnd show the list and clear isLoading; that flag gates repeat loads, pull-to-refresh
 * and load-more. Hot replies come back through a per-request listener that remembers the page
 * asked for, city or supplier change events restart the load, and two scroll callbacks fade the
 * top bar, status bar and icons.
 */
package com.braritia.seller.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.core.BaseFragment;
import com.lorlalia.http.BaseRequest;
import com.lorlalia.http.HttpUtils;
import com.braritia.seller.MerchantApplication;
import com.braritia.seller.R;
import com.braritia.seller.activity.MFBaseActivity;
import com.braritia.seller.activity.home.ChoiseCityActivity;
import com.braritia.seller.activity.home.SearchActivity;
import com.braritia.seller.activity.person.ProfileActivity;
import com.braritia.seller.adapter.HomeBannerAdapter;
import com.braritia.seller.adapter.HomeFenleiAdapter;
import com.braritia.seller.adapter.HomeHotAdapter;
import com.braritia.seller.api.home.HomeBannerApi;
import com.braritia.seller.api.home.HomeFenleiApi;
import com.braritia.seller.api.home.HomeHotApi;
import com.braritia.seller.apientity.home.HomeBannerReqEntity;
import com.braritia.seller.apientity.home.HomeBannerResEntity;
import com.braritia.seller.apientity.home.HomeFenleiReqEntity;
import com.braritia.seller.apientity.home.HomeFenleiResEntity;
import com.braritia.seller.apientity.home.HomeHotReqEntity;
import com.braritia.seller.apientity.home.HomeHotResEntity;
import com.braritia.seller.constant.GlobalConstant;
import com.braritia.seller.constant.MessageActions;
import com.braritia.seller.constant.StatConfig;
import com.braritia.seller.customview.FlowLayout;
import com.braritia.seller.customview.HomeListView;
import com.braritia.seller.customview.LoadingView;
import com.braritia.seller.customview.LoadmoreAndRefreshListView;
import com.braritia.seller.dialog.MySupplierDialog;
import com.braritia.seller.helper.LocationHelper;
import com.braritia.seller.helper.MeiqiaHelper;
import com.braritia.seller.helper.StatHelper;
import com.braritia.seller.info.UserInfo;
import com.braritia.seller.utils.ColorUtils;
import com.sivin.Banner;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页的页面
 */
public class HomeFragment extends BaseFragment {

    /**
     * Built with the tag "home" in onCreateView and used for all three requests; onDestroyView
     * calls its onDestroy.
     */
    private HttpUtils httpUtils;
    private RequestManager mRequestManager;

    private ImageView searchIv;
    private ImageView msgIv;
    private View topBarView;
    private TextView locationView;
    private View supplierView;

    private HomeBannerAdapter mHomeBannerAdapter;
    private HomeFenleiAdapter mHomeFenleiAdapter;
    private HomeHotAdapter mHomeHotAdapter;
    private HomeListView mHomeListView;
    private LoadingView loadingView;
    private View headView;
    private View noHotView;

    private LocationHelper mLocationHelper;

    private List<HomeBannerResEntity.Slide> banners = new ArrayList<HomeBannerResEntity.Slide>();

    /**
     * Last hot page that loaded successfully, and the server's page count; updateData resets both
     * to 0, and load-more runs only while current is below total.
     */
    private int hotCurrentPage;
    private int hotTotalPage;

    /**
     * Pixel height from GlobalConstant, applied to the banner view and handed to HomeListView;
     * onScroll also uses it to size the fade distance.
     */
    private int bannerHegiht;

    /**
     * Set by updateData and cleared only by updateDataEnd or onDestroyView; while true, updateData
     * returns at once and refresh and load-more are refused.
     */
    private boolean isLoading = false;
    /**
     * True from onCreateView until onDestroyView, so updateData ignores location callbacks or
     * events that arrive when there is no view.
     */
    private boolean isCreateView = false;

    /**
     * Reset by updateData and set by each reply handler on success and on failure alike, so a
     * failed request still lets loading end.
     */
    private boolean bannerIsLoad = false;
    private boolean fenleiIsLoad = false;

    /**
     * Values last accepted by updateData; pull-to-refresh and loadHot reuse them.
     */
    private String province;
    private String city;
    /**
     * Snapshot taken in updateData; when non-null its id goes into all three requests.
     */
    private UserInfo.Supplier currentSupplier;

    private List<HomeFenleiResEntity.Classify> fenleis = new ArrayList<HomeFenleiResEntity.Classify>();
    private List<HomeHotResEntity.Hot> hots = new ArrayList<HomeHotResEntity.Hot>();

    @Override
    protected void onCreateView() {
        // Sets up the non-view helpers and registers for events; the registration is undone in
        // onDestroyView, and isCreateView set here is what lets updateData run.
        httpUtils = new HttpUtils("home");
        mLocationHelper = new LocationHelper(getActivity(), mCallBack);
        mRequestManager = Glide.with(HomeFragment.this);
        bannerHegiht = GlobalConstant.getBannerHeight(getContext());
        MessageActions.register(messageEventReceive);
        isCreateView = true;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        supplierView = setOnClickListener(view, R.id.iv_my_supplier);
        topBarView = view.findViewById(R.id.rl_topbar);
        int statusBarH = ((MFBaseActivity) getActivity()).getStatusBarHeight();
        // Pushes the top bar down by the status bar height only when the activity reports one.
        if (statusBarH > 0) {
            setViewTopMargin(topBarView, statusBarH);
        }
        ((MFBaseActivity) getActivity()).setStatusBarColor(0);

        searchIv = (ImageView) setOnClickListener(topBarView, R.id.iv_search);
        locationView = (TextView) setOnClickListener(topBarView, R.id.tv_location);
        msgIv = (ImageView) setOnClickListener(topBarView, R.id.iv_msg);

        mHomeListView = (HomeListView) view.findViewById(R.id.lv_pagehome);

        loadingView = (LoadingView) view.findViewById(R.id.load_view);
        // The loading view starts in its ended state; updateData calls startLoad when a full load
        // begins.
        loadingView.loadEnd();

        // The header holds the banner, the category flow and the empty-hot text, and its top
        // position drives onScroll.
        headView = inflater.inflate(R.layout.home_head, null);
        noHotView = headView.findViewById(R.id.tv_nohot);
        noHotView.setVisibility(View.GONE);

        View checkEd = setOnClickListener(headView, R.id.checked);
        // Hidden only when user info exists and isCheck() is false; with no user info at all the
        // entry stays visible.
        if (MerchantApplication.getInstance().getUserInfo() != null && !MerchantApplication.getInstance().getUserInfo().isCheck()) {
            checkEd.setVisibility(View.GONE);
        } else {
            checkEd.setVisibility(View.VISIBLE);
        }

        mHomeListView.getListView().addHeaderView(headView);

        Banner bannerView = (Banner) headView.findViewById(R.id.id_banner);
        ViewGroup.LayoutParams bannerParam = bannerView.getLayoutParams();
        // Forces the banner to the computed height so it matches what HomeListView and onScroll
        // assume.
        bannerParam.height = bannerHegiht;
        bannerView.setLayoutParams(bannerParam);

        mHomeBannerAdapter = new HomeBannerAdapter(getActivity(), mRequestManager, banners);
        bannerView.setBannerAdapter(mHomeBannerAdapter);

        FlowLayout flowLayout = (FlowLayout) headView.findViewById(R.id.flow_fenlei);

        // The category adapter fills the FlowLayout itself rather than acting as a list adapter;
        // only the hot adapter backs the ListView.
        mHomeFenleiAdapter = new HomeFenleiAdapter(getActivity(), mRequestManager, flowLayout, fenleis);
        mHomeHotAdapter = new HomeHotAdapter(getActivity(), mRequestManager, hots);
        mHomeListView.getListView().setAdapter(mHomeHotAdapter);
        mHomeListView.getListView().setDividerHeight(0);
        mHomeListView.getListView().setSelector(new ColorDrawable(Color.TRANSPARENT));
        mHomeListView.getListView().setOnScrollListener(mOnScrollListener);
        mHomeListView.getListView().getLoadView().setBackgroundColor(0);
        mHomeListView.setLoadAndRefreshListener(loadAndRefreshListener);
        mHomeListView.setPositionChangeListener(positionChangeListener);
        mHomeListView.setBannerHegiht(bannerHegiht);
        return view;
    }

    @Override
    protected void initViewData(View rootView, Bundle savedInstanceState) {
        // With a stored location the load starts at once; otherwise the list stays hidden until
        // the location callback answers.
        LocationHelper.MLocation location = MerchantApplication.getInstance().getLocation();
        if (location == null) {
            autoLocation();
        } else {
            updateData(location.province, location.city);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the flags so replies or events arriving after the view is gone are dropped by
        // updateData, and a recreated view starts from a clean state.
        isLoading = false;
        isCreateView = false;
        httpUtils.onDestroy();
        mLocationHelper.onDestroy();
        MessageActions.unregister(messageEventReceive);
    }

    /**
     * 开始自动定位
     */
    private void autoLocation() {
        // Hides both the list and the loading view and locks the city button while locating;
        // mCallBack receives the result.
        mHomeListView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        locationView.setEnabled(false);
        locationView.setText(R.string.home_locationing);
        supplierView.setVisibility(View.GONE);
        mLocationHelper.start(5000L);
    }

    @Override
    protected void baseFragmentViewOnclick(View v) {
        switch (v.getId()) {
            case R.id.tv_location: // 切换城市
                StatHelper.clickEvent(StatConfig.Shouye_dingwei);
                ChoiseCityActivity.start(getActivity());
                break;
            case R.id.iv_search:// 跳到搜索的页面
                StatHelper.clickEvent(StatConfig.Shouye_shousuo);
                SearchActivity.start(getActivity());
                break;
            case R.id.iv_msg: // 消息
                StatHelper.clickEvent(StatConfig.Shouye_xiaoxi);
                MeiqiaHelper helper = new MeiqiaHelper(getActivity());
                helper.gotoMeiQia();
                break;
            case R.id.iv_my_supplier:
                new MySupplierDialog(getActivity()).show();
                break;
            case R.id.checked:
                ProfileActivity.start(this);
                break;
        }
    }

    /**
     * Synchronized, and returns early when a load is running, the province is empty or there is no
     * view. The city may be empty: a province "X" with city "" still loads, and the city button
     * then shows "X".
     */
    private synchronized void updateData(String province, String city) {
        if (isLoading || TextUtils.isEmpty(province) || !isCreateView) {
            return;
        }
        currentSupplier = MerchantApplication.getInstance().getCurrentSupplier();
        this.province = province;
        this.city = city;
        isLoading = true;
        hotCurrentPage = 0;
        hotTotalPage = 0;
        bannerIsLoad = false;
        fenleiIsLoad = false;
        // The supplier button appears but stays disabled until updateDataEnd.
        supplierView.setVisibility(View.VISIBLE);
        supplierView.setEnabled(false);
        if (TextUtils.isEmpty(city)) {
            locationView.setText(province);
        } else {
            locationView.setText(city);
        }

        // During pull-to-refresh the list stays visible under the refresh header; otherwise the
        // full loading view replaces it and the city button is locked.
        if (!mHomeListView.isRefreshing()) {
            mHomeListView.setVisibility(View.GONE);
            loadingView.startLoad();
            locationView.setEnabled(false);
        }

        HomeBannerReqEntity bannerReqEntity = new HomeBannerReqEntity();
        if (currentSupplier != null) {
            bannerReqEntity.targetSupplierId = currentSupplier.id;
        }
        bannerReqEntity.province = province;
        bannerReqEntity.city = city;

        HomeBannerApi bannerApi = new HomeBannerApi(bannerRequestListener);
        bannerApi.setReqEntity(bannerReqEntity);
        httpUtils.asynchronizedRequest(bannerApi);

        HomeFenleiReqEntity fenleiReqEntity = new HomeFenleiReqEntity();
        if (currentSupplier != null) {
            fenleiReqEntity.targetSupplierId = currentSupplier.id;
        }
        fenleiReqEntity.province = province;
        fenleiReqEntity.city = city;

        HomeFenleiApi fenleiApi = new HomeFenleiApi(fenleiRequestListener);
        fenleiApi.setReqEntity(fenleiReqEntity);
        httpUtils.asynchronizedRequest(fenleiApi);

        // The hot list is not awaited: updateDataEnd checks only the banner and category flags.
        loadHot(1);
    }

    /**
     * Called after each banner or category reply; only the second of the two to arrive passes the
     * check and restores the controls.
     */
    private synchronized void updateDataEnd() {
        if (bannerIsLoad && fenleiIsLoad) {
            supplierView.setEnabled(true);
            mHomeListView.setVisibility(View.VISIBLE);
            loadingView.loadEnd();
            locationView.setEnabled(true);
            isLoading = false;
        }
    }

    /**
     * 重新加载数据 banner
     */
    private LoadmoreAndRefreshListView.LoadAndRefreshListener loadAndRefreshListener = new LoadmoreAndRefreshListView.LoadAndRefreshListener() {

        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            // Refused while a full load is running, because updateData would drop the call anyway.
            return !isLoading;
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            // Reuses the last province and city; since the list is refreshing, updateData keeps it
            // visible.
            updateData(province, city);
        }

        @Override
        public boolean checkCanDoLoadMore() {
            // Needs an idle fragment, at least one item and more pages. For example, current 2 of
            // total 3 allows loading page 3, while 3 of 3 does not.
            return !isLoading && hots.size() > 0 && hotCurrentPage < hotTotalPage;
        }

        @Override
        public void onLoadMore() {
            loadHot(hotCurrentPage + 1);
        }
    };
    /**
     * 获取bannder图
     */
    private BaseRequest.RequestListener<HomeBannerResEntity> bannerRequestListener = new BaseRequest.RequestListener<HomeBannerResEntity>() {

        @Override
        public void onResponseInThread(HomeBannerResEntity response) {

        }

        @Override
        public void onResponse(HomeBannerResEntity response) {
            loadBannerEnd(response);
        }

        @Override
        public void onRequestError(VolleyError error) {
            // A transport error is mapped to a null response, which loadBannerEnd reports as a
            // network error.
            loadBannerEnd(null);
        }
    };

    private void loadBannerEnd(HomeBannerResEntity bannerResEntity) {
        // This local list shadows the banners field, which is only the adapter's starting list. It
        // stays null on both failure paths and is still passed with the second argument true, as
        // on success.
        List<HomeBannerResEntity.Slide> banners = null;
        if (bannerResEntity == null) {
            MerchantApplication.getInstance().toastMessage(R.string.net_work_error_tip);
        } else if (bannerResEntity.isSuccess()) {
            banners = bannerResEntity.responseBody.list;
        } else {
            MerchantApplication.getInstance().toastMessage(bannerResEntity.message);
        }
        mHomeBannerAdapter.addBanners(banners, true);
        // Set whatever the outcome, so a failed banner request does not keep the screen loading.
        bannerIsLoad = true;
        updateDataEnd();
    }

    /**
     * 获取分类 的数据
     */
    private BaseRequest.RequestListener<HomeFenleiResEntity> fenleiRequestListener = new BaseRequest.RequestListener<HomeFenleiResEntity>() {

        @Override
        public void onResponseInThread(HomeFenleiResEntity response) {

        }

        @Override
        public void onResponse(HomeFenleiResEntity response) {
            loadFenleiEnd(response);
        }

        @Override
        public void onRequestError(VolleyError error) {
            loadFenleiEnd(null);
        }
    };

    private void loadFenleiEnd(HomeFenleiResEntity fenleiResEntity) {
        // Same pattern as loadBannerEnd: failures toast and pass a null list, and the flag is set
        // in every case.
        List<HomeFenleiResEntity.Classify> fenleis = null;
        if (fenleiResEntity == null) {
            MerchantApplication.getInstance().toastMessage(R.string.net_work_error_tip);
        } else if (fenleiResEntity.isSuccess()) {
            fenleis = fenleiResEntity.responseBody.list;
        } else {
            MerchantApplication.getInstance().toastMessage(fenleiResEntity.message);
        }
        mHomeFenleiAdapter.addFenleis(fenleis, true);
        fenleiIsLoad = true;
        updateDataEnd();
    }

    /**
     * 加载热门推荐
     */
    private void loadHot(int currentPage) {
        // Reads province, city and supplier from the fields set by updateData, so it must run
        // after updateData has stored them.
        HomeHotReqEntity reqEntity = new HomeHotReqEntity();
        if (currentSupplier != null) {
            reqEntity.targetSupplierId = currentSupplier.id;
        }
        reqEntity.province = province;
        reqEntity.city = city;
        reqEntity.currentPage = currentPage;
        // Each request gets its own listener holding its request entity, so the reply knows which
        // page it answers even if hotCurrentPage has changed meanwhile.
        HomeHotApi hotApi = new HomeHotApi(new HotRequestListener(reqEntity));
        hotApi.setReqEntity(reqEntity);
        httpUtils.asynchronizedRequest(hotApi);
    }

    /**
     * 热门推荐请求的回调，保留请求参数
     */
    private class HotRequestListener implements BaseRequest.RequestListener<HomeHotResEntity> {

        private HomeHotReqEntity reqEntity;

        public HotRequestListener(HomeHotReqEntity reqEntity) {
            this.reqEntity = reqEntity;
        }

        @Override
        public void onResponseInThread(HomeHotResEntity response) {

        }

        @Override
        public void onResponse(HomeHotResEntity response) {
            loadHotEnd(reqEntity, response);
        }

        @Override
        public void onRequestError(VolleyError error) {
            loadHotEnd(reqEntity, null);
        }
    }

    /**
     * 获取了产品数据
     *
     * @param hotResEntity
     */
    private void loadHotEnd(HomeHotReqEntity homeHotReqEntity, HomeHotResEntity hotResEntity) {
        // On success the page number is taken from the request, not counted up, and the total
        // comes from the reply. On failure both stay as they were, so if page 3 fails with current
        // 2, the next load-more asks for page 3 again.
        List<HomeHotResEntity.Hot> hots = null;
        if (hotResEntity == null) {
            MerchantApplication.getInstance().toastMessage(R.string.net_work_error_tip);
        } else if (hotResEntity.isSuccess()) {
            // The refresh toast appears only for a pull-to-refresh, not for the first load or
            // load-more.
            if(mHomeListView.isRefreshing()) {
                MerchantApplication.getInstance().toastMessage(R.string.refresh_success);
            }
            hotCurrentPage = homeHotReqEntity.currentPage;
            hotTotalPage = hotResEntity.responseBody.totalPage;
            hots = hotResEntity.responseBody.list;
        } else {
            MerchantApplication.getInstance().toastMessage(hotResEntity.message);
        }
        // The second argument is true only for page 1, which updateData and refresh always request
        // first; later pages pass false.
        mHomeHotAdapter.addHots(hots, homeHotReqEntity.currentPage == 1 ? true : false);
        mHomeHotAdapter.notifyDataSetChanged();
        // An empty adapter shows the no-hot text and complete(false). Otherwise complete gets
        // whether more pages exist: current 2 of 3 gives true, and 3 of 3 gives false.
        if (mHomeHotAdapter.isEmpty()) {
            noHotView.setVisibility(View.VISIBLE);
            mHomeListView.complete(false);
        } else {
            noHotView.setVisibility(View.GONE);
            mHomeListView.complete(hotCurrentPage < hotTotalPage);
        }
    }

    /**
     * 定位回调
     */
    private LocationHelper.CallBack mCallBack = new LocationHelper.CallBack() {

        @Override
        public void locaTionSucsee(LocationHelper.MLocation mLocation) {
            // Stores the fix in the application so later events and views reuse it, and shows the
            // province at once; updateData then shows the city when there is one.
            MerchantApplication.getInstance().setLocation(mLocation);
            locationView.setEnabled(true);
            locationView.setText(mLocation.province);
            updateData(mLocation.province, mLocation.city);
        }

        @Override
        public void locaTionFail() {
            // No load starts here; the list stays hidden and the city chooser is opened instead.
            locationView.setEnabled(true);
            locationView.setText(R.string.home_location_error);
            startActivity(new Intent(getActivity(), ChoiseCityActivity.class));
        }
    };

    protected MessageActions.MessageEventReceive messageEventReceive = new MessageActions.MessageEventReceive() {

        @Override
        public void onMessageEvent(MessageActions.MessageEvent event) {
            String action = event.getAction();
            // Both events reload from the location stored in the application and are ignored when
            // there is none; updateData drops them while a load is running.
            if ("city_change".equals(action) || "supplier_change".equals(action)) {
                LocationHelper.MLocation mLocation = MerchantApplication.getInstance().getLocation();
                if (mLocation != null) {
                    updateData(mLocation.province, mLocation.city);
                }
            }
        }
    };

    /**
     * Resources come from the application at field initialization, so these drawables and colors
     * exist before any view is created.
     */
    private Resources resources = MerchantApplication.getInstance().getResources();

    /**
     * End colors of the scroll fade, reached once the banner has scrolled under the top bar.
     */
    private int topBarEndColor = resources.getColor(R.color.home_title_bar);
    private int locationEndColor = resources.getColor(R.color.home_city);
    private Drawable locationBg = resources.getDrawable(R.drawable.home_location_bg);

    /**
     * The first drawable of each pair is shown over the banner, and the "x" one once the banner
     * has scrolled away; onScroll switches between them at half the fade distance.
     */
    private Drawable searchomebg = resources.getDrawable(R.drawable.searchome);
    private Drawable searchxbg = resources.getDrawable(R.drawable.searchx);

    private Drawable msgbg = resources.getDrawable(R.drawable.msg);
    private Drawable msgxbg = resources.getDrawable(R.drawable.msgx);

    private Drawable locationbg = resources.getDrawable(R.drawable.location);
    private Drawable locationxbg = resources.getDrawable(R.drawable.locationx);

    /**
     * Called while the header is pulled down: icons and the location pill fade out over the first
     * third of offsetToRefresh, with the top bar and status bar transparent.
     */
    private HomeListView.PositionChangeListener positionChangeListener = new HomeListView.PositionChangeListener() {
        @Override
        public void positionChange(int currentPos, int offsetToRefresh) {
            int alpha = 0, textColor = 0;
            // A third of 0 would divide by zero, so that case counts as fully faded, like any
            // position past the third.
            if (offsetToRefresh / 3 == 0 || currentPos >= offsetToRefresh / 3) {
                alpha = 0;
                textColor = 0;
                locationView.setTextColor(textColor);
            } else {
                // Example: offsetToRefresh 300 gives a third of 100; at currentPos 40, alpha = 255
                // - 40*255/100 = 153, and the text color is evaluated at 102 between white and 0.
                alpha = 255 - currentPos * 255 / (offsetToRefresh / 3);
                textColor = ColorUtils.evaluate(currentPos * 255 / (offsetToRefresh / 3), Color.WHITE, 0);
                locationView.setTextColor(textColor);
            }
            ((MFBaseActivity) getActivity()).setStatusBarColor(0);
            topBarView.setBackgroundColor(0);
            searchomebg.setAlpha(alpha);
            searchIv.setImageDrawable(searchomebg);
            locationBg.setAlpha(alpha);
            locationView.setBackgroundDrawable(locationBg);
            locationbg.setAlpha(alpha);
            locationbg.setBounds(0, 0, locationbg.getIntrinsicWidth(), locationbg.getIntrinsicHeight());
            locationView.setCompoundDrawables(locationbg, null, null, null);

            msgbg.setAlpha(alpha);
            msgIv.setImageDrawable(msgbg);
        }
    };

    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
        // Starts at -1 so the first scroll always applies colors.
        private int lastFraction = -1;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

      @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // view的上边到父布局的上边的距离
            int t = headView.getTop() < 0 ? Math.abs(headView.getTop()) : 0;
            // A header below the top means a pull-down, which positionChange handles instead.
            if (headView.getTop() > 0) {
                return;
            }
            // Fade distance is the part of the banner not covered by the status bar and top bar.
            // If that is 0 or negative, h becomes t, so the test t < h fails and fraction is 255.
            int h = bannerHegiht - ((MFBaseActivity) getActivity()).getStatusBarHeight() - topBarView.getHeight();
            h = h > 0 ? h : t;
            // Example: banner 600, status bar 60, top bar 140 gives h = 400; at t = 100, fraction
            // = 25500/400 = 63.
            int fraction = (h > 0 && t < h) ? 255 * t / h : 255;
            // Skips redrawing when the fraction has not changed.
            if (lastFraction == fraction) {
                return;
            }
            lastFraction = fraction;
            int alpha = 0;
            // In the first half the banner icons fade out, and in the second half the "x" icons
            // fade in. With h = 400: at t = 100, alpha = 255 - 25500/200 = 128; at t = 300, alpha
            // = 76500/400 = 191.
            int h2 = h / 2; // 把图片距离过度划分1/2
            if (h2 == 0 || t >= h2) {
                alpha = (h == 0 || t >= h) ? 255 : (255 * t / h);
                searchxbg.setAlpha(alpha);
                searchIv.setImageDrawable(searchxbg);
                msgxbg.setAlpha(alpha);
                msgIv.setImageDrawable(msgxbg);
                locationxbg.setAlpha(alpha);
                locationxbg.setBounds(0, 0, locationxbg.getIntrinsicWidth(), locationxbg.getIntrinsicHeight());
                locationView.setCompoundDrawables(locationxbg, null, null, null);
            } else {
                alpha = 255 - (255 * t / h2);
                searchomebg.setAlpha(alpha);
                searchIv.setImageDrawable(searchomebg);
                msgbg.setAlpha(alpha);
                msgIv.setImageDrawable(msgbg);
                locationbg.setAlpha(alpha);
                locationbg.setBounds(0, 0, locationbg.getIntrinsicWidth(), locationbg.getIntrinsicHeight());
                locationView.setCompoundDrawables(locationbg, null, null, null);
            }
            // The location pill fades out as the fraction grows, while the top bar, status bar and
            // city text blend toward their end colors.
            locationBg.setAlpha(255 - fraction);
            locationView.setBackgroundDrawable(locationBg);
            int topbarColor = ColorUtils.evaluate(fraction, 0, topBarEndColor);
            ((MFBaseActivity) getActivity()).setStatusBarColor(topbarColor);
            topBarView.setBackgroundColor(topbarColor);
            int TextColor = ColorUtils.evaluate(fraction, Color.WHITE, locationEndColor);
            locationView.setTextColor(TextColor);
        }
    };

}
