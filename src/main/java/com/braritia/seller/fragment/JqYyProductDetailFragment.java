/*
 * Shows a scene's product list under a zooming image banner, with a top bar that reacts to
 * scrolling and paged loading of more items. createView builds the views and both adapters,
 * initViewData asks for page 1, and pulling up asks for the next page while no load is running.
 * loadDataSuccess fills the shared datas and bannerDatas lists, which the list adapter and banner
 * adapter read directly, and then notifies both. startLoadData and loadDataError only take over
 * the screen while datas is still empty. The scroll listener drives the top bar colour and the
 * back-to-top button from how far the header has moved.
 */
package com.braritia.seller.fragment;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorlalia.http.HttpUtils;
import com.braritia.seller.MerchantApplication;
import com.braritia.seller.R;
import com.braritia.seller.activity.MFBaseActivity;
import com.braritia.seller.adapter.ViewHolderAdapter;
import com.braritia.seller.apientity.product.GetSpuListByScenceReqEntity;
import com.braritia.seller.apientity.product.GetSpuListByScenceResEntity;
import com.braritia.seller.constant.GlobalConstant;
import com.braritia.seller.customview.LoadingView;
import com.braritia.seller.customview.PullDownZoomPullUpLoadListView;
import com.braritia.seller.customview.PullUpLoadListView;
import com.braritia.seller.dialog.ShareDialog;
import com.braritia.seller.helper.ProductDetailTopbarHelper;
import com.braritia.seller.utils.StringUtils;
import com.sivin.Banner;
import com.sivin.BannerAdapter;

import java.util.LinkedList;
import java.util.List;

public class JqYyProductDetailFragment extends BaseJqYyProductDetailFragment {
    // 标题栏 图标+标题
    private ImageView backIv;
    private TextView titleTv;
    private ImageView shareIv;
    private View topBarView;

    // 详情@id(R.id.pdzpul)
    private PullDownZoomPullUpLoadListView pullDownZoomPullUpLoadListView;

    // 返回顶部按钮
    private View goTotopView;

    private TextView pageTv;
    private TextView nameTv;
    private BannerAdapter bannerAdapter;

    private LoadingView loadingView;

    private ProductDetailTopbarHelper productDetailTopbarHelper;

    /**
     * Backs the list adapter. Page 1 clears it and later pages append to it, so its size is the
     * count of all items loaded so far.
     */
    private List<GetSpuListByScenceResEntity.ResponseBody.SpuListsBean> datas = new LinkedList<>();
    /**
     * Holds at most five image paths. The banner adapter reads this list directly, so it must be
     * changed before notifyDataSetChanged is called.
     */
    private List<String> bannerDatas = new LinkedList<>();
    /**
     * The full image list, shown by the introduction screen; it stays null until the first
     * successful load.
     */
    private List<String> images;

    private ViewHolderAdapter viewHolderAdapter;
    private HttpUtils httpUtils;
    /**
     * info, name and minAdvicePrice are set on each successful load and read by the share and
     * introduction clicks.
     */
    private String info;
    /**
     * Height of the banner header in pixels, also used as the scroll distance past which the
     * back-to-top button appears.
     */
    private int bannerHeight;

    /**
     * Passed to loadMoreComplete after both success and paging errors, so the footer keeps the
     * last known state.
     */
    private boolean hasMore = false;
    private String name;
    private RequestManager mRequestManager;
    private String minAdvicePrice;

    @Override
    protected void onCreateView() {
        bannerHeight = GlobalConstant.getBannerHeight(getContext());
        mRequestManager = Glide.with(this);
        // Released in onDestroyView; the same instance is passed to every loadData and reservation
        // call.
        httpUtils = new HttpUtils("jqyy_detail");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        httpUtils.onDestroy();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_product_jqyy_detail, container, false);
        goTotopView = setOnClickListener(view, R.id.iv_top);
        loadingView = (LoadingView) bindView(view, R.id.load_view);
        topBarView = bindView(view, R.id.ll_title);
        backIv = (ImageView) setOnClickListener(topBarView, R.id.iv_back);
        titleTv = (TextView) bindView(topBarView, R.id.tv_title);
        shareIv = (ImageView) setOnClickListener(topBarView, R.id.iv_share);
        // The helper receives the top bar views so titleBarChange can restyle them while
        // scrolling.
        productDetailTopbarHelper = new ProductDetailTopbarHelper((MFBaseActivity) getActivity(), topBarView, backIv, titleTv, shareIv);
        pullDownZoomPullUpLoadListView = (PullDownZoomPullUpLoadListView) bindView(view, R.id.pdzpul);

        View headView = pullDownZoomPullUpLoadListView.getZoomView();

        Banner banner = (Banner) bindView(headView, R.id.id_banner);
        nameTv = (TextView) bindView(headView, R.id.tv_name);
        setOnClickListener(headView, R.id.tv_info);
        pageTv = (TextView) bindView(headView, R.id.tv_page);
        pullDownZoomPullUpLoadListView.setZoomView(headView);
        // -1 is the MATCH_PARENT value, so the header fills the width and is bannerHeight tall.
        pullDownZoomPullUpLoadListView.setHeaderViewSize(-1, bannerHeight);
        View listHeadView = inflater.inflate(R.layout.product_jqyy_detail_head, null, false);
        TextView tv_head_info = (TextView) bindView(listHeadView, R.id.tv_head_info);
        // secondLevel picks the header text; for any other value the text stays as the layout
        // defines it.
        if ("100".equals(secondLevel)) {
            tv_head_info.setText(R.string.product_detail_jq_head_title);
        } else if ("200".equals(secondLevel)) {
            tv_head_info.setText(R.string.product_detail_yy_head_title);
        }
        // Added as a header of the inner list, so it scrolls with the rows beneath the banner.
        pullDownZoomPullUpLoadListView.getPullRootView().addHeaderView(listHeadView);

        viewHolderAdapter = new ViewHolderAdapter<GetSpuListByScenceResEntity.ResponseBody.SpuListsBean>(
                getContext(), R.layout.product_jqyy_detail_item, datas) {
            @Override
            protected void setItemViewData(ViewHolder viewHolder, final GetSpuListByScenceResEntity.ResponseBody.SpuListsBean item) {
                TextView nameTv = (TextView) viewHolder.obtainView(R.id.tv_name);
                nameTv.setText(item.name);
                TextView tv_advance = (TextView) viewHolder.obtainView(R.id.tv_reservationTime);
                tv_advance.setText(item.reservationTime);
                TextView tv_marketprice = (TextView) viewHolder.obtainView(R.id.tv_marketprice);
                // OR-ing the flag keeps the paint's other flags, and setting it again on a
                // recycled view changes nothing.
                tv_marketprice.getPaint().setFlags(tv_marketprice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                // The market price carries the currency sign, while the advice price below is
                // shown without it.
                tv_marketprice.setText("¥" + StringUtils.priceFormat(item.highestMarketPrice));
                TextView tv_price = (TextView) viewHolder.obtainView(R.id.tv_price);
                tv_price.setText(StringUtils.priceFormat(item.lowestAdvicePrice));
                View moneyCatView = viewHolder.obtainView(R.id.iv_moneycat);
                moneyCatView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showMoneyCatDialog(item.id);
                    }
                });
                View tv_detal = viewHolder.obtainView(R.id.tv_detal);
                tv_detal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showProductFeatures(item.id, "3");
                    }
                });
                View rightView = viewHolder.obtainView(R.id.ll_right);
                rightView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reserving uses the fragment's shared HttpUtils, so it is released with
                        // the view.
                        yuding(httpUtils,item.id,item.reservationTime,item.name);
                    }
                });

            }
        };
        pullDownZoomPullUpLoadListView.setAdapter(viewHolderAdapter);
        pullDownZoomPullUpLoadListView.setPullUpLoadListener(new PullUpLoadListView.PullUpLoadListener() {
            @Override
            public boolean checkCanDoLoadMore() {
                // Allows load-more only when no load is running, which stops duplicate requests
                // for the same page.
                return !isLoad();
            }

            @Override
            public void onLoadMore() {
                loadData(httpUtils, getCurrentPage() + 1);
            }
        });

        pullDownZoomPullUpLoadListView.setOnScrollListener(onScrollListener);

        banner.getPointLayout().setVisibility(View.GONE);
        bannerAdapter = new BannerAdapter() {
            // Loaded once per adapter and reused as the placeholder for every banner page.
            private Drawable placeholder = MerchantApplication.getInstance().getResources().getDrawable(R.drawable.product_onloading);

            @Override
            protected List<?> getDatas() {
                return bannerDatas;
            }

            @Override
            public void updateViewData(View view, int position) {
                // Each page builds a full URL from its stored path, caches it on disk and
                // center-crops it into the page's ImageView.
                mRequestManager.load(GlobalConstant.getImageUrl(bannerDatas.get(position)))
                        .placeholder(placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerCrop()
                        .into((ImageView) view);
            }
        };
        banner.setBannerAdapter(bannerAdapter);
        banner.setOnBannerItemClickListener(new Banner.OnBannerItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The viewer gets every banner path and the tapped position, so it opens on the
                // image that was tapped.
                browseImage(mRequestManager, GlobalConstant.getImageUrl(""), bannerDatas, position);
            }
        });

        banner.setPageChangeListener(new Banner.PageChangeListener() {
            @Override
            public void change(int position, int maxSize) {
                Context context = MerchantApplication.getInstance();
                // position starts at 0, so the second of five images shows 2 and 5; with no images
                // both numbers show 0.
                pageTv.setText(context.getString(R.string.product_detail_banner, maxSize > 0 ? String.valueOf(position + 1) : "0", String.valueOf(maxSize)));
            }
        });
        return view;

    }

    @Override
    protected void baseFragmentViewOnclick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                getActivity().finish();
                break;
            case R.id.iv_share:
                ShareDialog.ShareParam shareParam = new ShareDialog.ShareParam();
                shareParam.name = name;
                // Uses the name and lowest price from the last successful load; a thumbnail is
                // added only when the banner has an image.
                shareParam.title = getShareTitle(name);
                shareParam.description = getShareContont(name, minAdvicePrice);
                if (bannerDatas.size() > 0) {
                    shareParam.thumb = GlobalConstant.getImageUrl(bannerDatas.get(0));
                }
                share(shareParam);
                break;
            case R.id.iv_top:
                // Jumps the inner list back to its first row, which brings the header into view.
                pullDownZoomPullUpLoadListView.getPullRootView().setSelection(0);
                break;
            case R.id.tv_info:
                showProductIntroduction(mRequestManager, info, images);
                break;
        }
    }

    @Override
    protected int getTopBarColor() {
        // Returns 0 when called before createView has made the helper.
        return productDetailTopbarHelper == null ? 0 : productDetailTopbarHelper.getTopBarColor();
    }

    @Override
    protected void initViewData(View rootView, Bundle savedInstanceState) {
        loadData(httpUtils, 1);
    }

    private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // The header's top goes negative as content scrolls up. For example, a top of -600
            // with bannerHeight 500 gives a distance of 600, which shows the button. A positive
            // top, seen while the header is pulled down to zoom, changes nothing.
            int top = pullDownZoomPullUpLoadListView.getHeaderContainer().getTop();
            if (top <= 0) {
                top = Math.abs(top);
                productDetailTopbarHelper.titleBarChange(top, bannerHeight);
                if (top > bannerHeight) {
                    goTotopView.setVisibility(View.VISIBLE);
                } else {
                    goTotopView.setVisibility(View.GONE);
                }
            }
        }
    };

    @Override
    protected void startLoadData(GetSpuListByScenceReqEntity reqEntity) {
        // The full-screen loader appears only while nothing is loaded yet; loading a later page
        // keeps the list on screen.
        if (datas.isEmpty()) {
            loadingView.startLoad();
            titleTv.setText("");
            shareIv.setVisibility(View.GONE);
            goTotopView.setVisibility(View.GONE);
            pullDownZoomPullUpLoadListView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void loadDataError(GetSpuListByScenceReqEntity reqEntity, GetSpuListByScenceResEntity response) {
        // With nothing loaded, the error replaces the screen; otherwise a toast is shown and the
        // load-more footer is reset with the previous hasMore.
        if (datas.isEmpty()) {
            // The two listed codes show the no-data image with a button that closes the activity;
            // any other code shows the network error image with a button that reloads page 1.
            if ("20033".equals(response.code) || "10003".equals(response.code)) {// 数据得为空
                loadingView.getReloadTv().setText(R.string.back_page_btn);
                loadingView.loadError(R.drawable.img_no_data, response.message, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The click may come after the fragment has detached, when
                                // getActivity returns null.
                                if (getActivity() != null) {
                                    getActivity().finish();
                                }
                            }
                        }
                );
            } else {
                loadingView.getReloadTv().setText(R.string.reload_btn);
                loadingView.loadError(R.drawable.img_network_error, response.message, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadData(httpUtils, 1);
                    }
                });
            }
        } else {
            MerchantApplication.getInstance().toastMessage(response.message);
            pullDownZoomPullUpLoadListView.loadMoreComplete(hasMore);
        }
    }

    @Override
    protected void loadDataSuccess(GetSpuListByScenceReqEntity reqEntity, GetSpuListByScenceResEntity response) {
        // Header fields are overwritten on every page, including pages loaded by pulling up.
        info = response.responseBody.introduction;
        name = response.responseBody.sceneName;
        images = response.responseBody.images;
        minAdvicePrice = response.responseBody.lowestAdvicePrice;
        loadingView.loadEnd();
        titleTv.setText(name);
        nameTv.setText(name);
        shareIv.setVisibility(View.VISIBLE);
        // The banner is rebuilt from the first five images only, so eight images give five banner
        // pages. When images is null, the previous banner is kept.
        if (response.responseBody.images != null) {
            bannerDatas.clear();
            int size = Math.min(5, response.responseBody.images.size());
            for (int i = 0; i < size; i++) {
                bannerDatas.add(response.responseBody.images.get(i));
            }
            bannerAdapter.notifyDataSetChanged();
        }
        // Page 1 or lower replaces the list; any higher page appends to it.
        if (reqEntity.pageNo <= 1) {
            datas.clear();
        }

        if (response.responseBody.records != null) {
            datas.addAll(response.responseBody.records);
        }
        // For example, a total of 25 with 20 loaded gives true; once all 25 are loaded it gives
        // false, and pulling up stops loading more.
        hasMore = response.responseBody.total > datas.size();
        viewHolderAdapter.notifyDataSetChanged();
        pullDownZoomPullUpLoadListView.loadMoreComplete(hasMore);
        // Shows the list again after startLoadData hid it for the first load.
        pullDownZoomPullUpLoadListView.setVisibility(View.VISIBLE);
    }

}
