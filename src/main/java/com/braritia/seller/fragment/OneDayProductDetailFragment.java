/*
 * Shows the detail page for a one-day product: a pull-to-zoom scroll page with an image banner
 * header, price and info sections, a bottom booking bar and two tab strips that select the same
 * two sections. initViewData starts the load with the fragment's HttpUtils; startLoadData hides
 * the page, loadDataError offers back or retry, and loadDataSuccess stores responseBody and fills
 * every view. Scroll callbacks update scroolTop, the top bar, the go-to-top button, the floating
 * tab strip and the selected tab, while tab taps compute a scroll target from on-screen positions
 * plus scroolTop. The isMove flag decides which of the two drives the tab selection. The tab
 * entities built in onCreateView must exist before createView hands them to both tab layouts.
 */
package com.braritia.seller.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.flyco.tablayout.listener.TabEntity;
import com.lorlalia.http.HttpUtils;
import com.braritia.seller.MerchantApplication;
import com.braritia.seller.R;
import com.braritia.seller.activity.MFBaseActivity;
import com.braritia.seller.apientity.product.GetSpuDetailReqEntity;
import com.braritia.seller.apientity.product.GetSpuDetailResEntity;
import com.braritia.seller.constant.GlobalConstant;
import com.braritia.seller.customview.CustomLinearLayout;
import com.braritia.seller.customview.DashView;
import com.braritia.seller.customview.LoadingView;
import com.braritia.seller.dialog.ShareDialog;
import com.braritia.seller.helper.ProductDetailTopbarHelper;
import com.braritia.seller.pulltozoomview.PullToZoomScrollView;
import com.braritia.seller.utils.DeviceUtils;
import com.braritia.seller.utils.StringUtils;
import com.sivin.Banner;
import com.sivin.BannerAdapter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class OneDayProductDetailFragment extends BaseCommonProductDetailFragment {

	private PullToZoomScrollView pullToZoomScrollView;
	private View bottomView;
	private TextView bottomPriceTv;

	private View goTotopView;

	private TextView titleTv;
	private View topBarView;
	private ImageView backIv;
	private ImageView shareIv;

	private LoadingView loadingView;
	private HttpUtils httpUtils;
	private RequestManager mRequestManager;

	private BannerAdapter bannerAdapter;
	private TextView pageTv;
	/**
	 * Pixel height of the zoom header; it is also the scroll offset past which the go-to-top
	 * button appears and the range passed to the top bar helper.
	 */
	private int bannerHeight;
	private TextView product_nameTv;
	private DashView dashView;

	private TextView priceTv,tv_marketprice; 
	private TextView tv_adcancedata,tv_product_special;
	private ImageView iv_info;
	private View rl_yudingxuzhi;
	/**
	 * commonTabLayout1 sits inside the scrolling content; commonTabLayout2 is the copy shown over
	 * the content once the inline strip reaches the top bar.
	 */
	private CommonTabLayout commonTabLayout1;
	private CommonTabLayout commonTabLayout2;
	private ProductDetailTopbarHelper productDetailTopbarHelper;
	private TextView mTv_tv_youxiaoqi;
	private TextView mTv_money_detal;
	private TextView mTv_use_detal;
	private TextView mTv_refund_detal;
	private TextView mTv_notice_detal;

	@Override
	protected void onCreateView() {
		bannerHeight = GlobalConstant.getBannerHeight(getContext());
		mRequestManager=Glide.with(this);
		httpUtils = new HttpUtils("one_day");

		String [] mTitles = {getString(R.string.product_detail_introduce),getString(R.string.product_detail_instructions)};
		int [] mIconUnselectIds = {R.drawable.home_unselect,R.drawable.changgou_unselect};
		int [] mIconSelectIds = {R.drawable.home_select,R.drawable.changgou_select};

		// The three arrays are parallel, so index 0 is the introduction tab and index 1 the
		// instructions tab, the same positions slide() and onScrollChanged use.
		for (int i = 0; i < mTitles.length; i++) {
			mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Releases the HttpUtils created in onCreateView after the base view teardown.
		httpUtils.onDestroy();
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.fragment_product_oneday_detail,
				container, false);

		// setOnClickListener returns the found view, so one call both binds the view and registers
		// it for the switch in baseFragmentViewOnclick.
		goTotopView = setOnClickListener(view, R.id.iv_top);

		loadingView = (LoadingView) bindView(view, R.id.load_view);

		topBarView = bindView(view, R.id.ll_title);
		backIv = (ImageView) setOnClickListener(topBarView, R.id.iv_back);
		titleTv = (TextView) bindView(topBarView, R.id.tv_title);
		shareIv = (ImageView) setOnClickListener(topBarView, R.id.iv_share);
		// The helper receives the top bar views and later restyles them through titleBarChange
		// with each scroll offset.
		productDetailTopbarHelper = new ProductDetailTopbarHelper((MFBaseActivity) getActivity(), topBarView, backIv, titleTv, shareIv);

		commonTabLayout2 = (CommonTabLayout) bindView(view, R.id.common_header2);

		pullToZoomScrollView = (PullToZoomScrollView) bindView(view, R.id.zoom_scroll);
		pullToZoomScrollView.setHeaderHeighttParams(bannerHeight);
		pullToZoomScrollView.setScrollViewChangedListener(onScrollViewChangedListener);
		// Only ACTION_MOVE sets isMove, so user drags let onScrollChanged pick the tab; returning
		// false leaves the touch for the scroll view to handle.
		pullToZoomScrollView.getPullRootView().setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						break;
					case MotionEvent.ACTION_MOVE:
						isMove = true;
						break;
				}
				return false;
			}
		});
		bottomView = bindView(view, R.id.rl_bottom);
		bottomPriceTv = (TextView) bindView(bottomView, R.id.tv_common_price);
		setOnClickListener(bottomView, R.id.tv_common_yuding);

		View headView = pullToZoomScrollView.getZoomView();
		// The shared header layout carries name and info views that this page does not use.
		headView.findViewById(R.id.tv_name).setVisibility(View.GONE);
		headView.findViewById(R.id.tv_info).setVisibility(View.GONE);
		pageTv = (TextView) bindView(headView, R.id.tv_page);

		final Banner banner = (Banner) bindView(headView, R.id.id_banner);
		// The indicator dots are hidden because pageTv shows the position as text instead.
		banner.getPointLayout().setVisibility(View.GONE);
		bannerAdapter = new BannerAdapter() {

			// One placeholder drawable is created per adapter and reused for every page.
			private Drawable placeholder=MerchantApplication.getInstance().getResources().getDrawable(R.drawable.product_onloading);

			@Override
			protected List<?> getDatas() {
				return bannerDatas;
			}

			@Override
			public void updateViewData(View view, int position) {
				// Each page loads the image at the same index of bannerDatas, cached on disk with
				// every strategy.
				mRequestManager.load(GlobalConstant.getImageUrl(bannerDatas.get(position))).placeholder(placeholder).diskCacheStrategy(DiskCacheStrategy.ALL).into((ImageView) view);
			}
		};

		banner.setBannerAdapter(bannerAdapter);
		banner.setOnBannerItemClickListener(new Banner.OnBannerItemClickListener() {
			@Override
			public void onItemClick(int position) {
				// Opens the image browser with the whole banner list and the tapped position.
				browseImage(mRequestManager,GlobalConstant.getImageUrl(""), bannerDatas, position);
			}
		});
		banner.setPageChangeListener(new Banner.PageChangeListener() {
			@Override
			public void change(int curItem, int count) {
				Context context=MerchantApplication.getInstance();
				// curItem is zero-based, so page 0 of 5 shows 1 and 5; with no pages both
				// arguments are 0.
				pageTv.setText(context.getString(R.string.product_detail_banner, count > 0 ? String.valueOf(curItem + 1) : "0", String.valueOf(count)));
			}
		});

		View contentView = pullToZoomScrollView.getContentView();
		product_nameTv = (TextView) bindView(contentView, R.id.tv_producet_name);
		priceTv = (TextView) bindView(contentView, R.id.tv_price);
		tv_marketprice=(TextView) bindView(contentView, R.id.tv_marketprice);
		setOnClickListener(contentView,R.id.iv_moneycat);
		tv_adcancedata = (TextView) bindView(contentView, R.id.tv_adcancedata);
		commonTabLayout1 = (CommonTabLayout) bindView(contentView, R.id.common_header);
		dashView = (DashView) bindView(contentView, R.id.dv_line);
		CustomLinearLayout customLinearLayout = (CustomLinearLayout) bindView(contentView, R.id.cll_right);
		// On every layout of the right column the dashed line is resized to that column's measured
		// height, keeping the two the same height.
		customLinearLayout.setLayoutListener(new CustomLinearLayout.LayoutListener() {
			@Override
			public void onLayout(int measuredWidth, int measuredHeight, int l, int t, int r, int b) {
				ViewGroup.LayoutParams layoutParams = dashView.getLayoutParams();
				if (layoutParams != null) {
					layoutParams.height = measuredHeight;
					dashView.setLayoutParams(layoutParams);
				}
			}
		});

		// The feature text is capped at 300dp, converted to pixels; the look-more click opens the
		// full text.
		int maxH= DeviceUtils.dip2px(getActivity(),300);
		tv_product_special=(TextView) bindView(contentView,R.id.tv_product_special);
		tv_product_special.setMaxHeight(maxH);
		iv_info=(ImageView) bindView(contentView,R.id.iv_info);
		setOnClickListener(contentView,R.id.tv_lookmore_special);

		rl_yudingxuzhi = bindView(contentView, R.id.rl_yudingxuzhi);
		mTv_tv_youxiaoqi = (TextView) bindView(contentView, R.id.tv_youxiaoqi);
		mTv_money_detal = (TextView) bindView(contentView, R.id.tv_money_detal);
		mTv_use_detal = (TextView) bindView(contentView, R.id.tv_use_detal);
		mTv_refund_detal = (TextView) bindView(contentView, R.id.tv_refund_detal);
		mTv_notice_detal = (TextView) bindView(contentView, R.id.tv_notice_detal);

		// Both strips share one entity list and one listener, so a tap on either selects the same
		// position in both and scrolls to the same section.
		commonTabLayout1.setTabData(mTabEntities);
		commonTabLayout1.setOnTabSelectListener(onTabSelectListener);

		commonTabLayout2.setTabData(mTabEntities);
		commonTabLayout2.setOnTabSelectListener(onTabSelectListener);
		return view;
	}

	@Override
	protected void initViewData(View rootView, Bundle savedInstanceState) {
		// loadData is handed this fragment's HttpUtils; the overridden startLoadData,
		// loadDataSuccess and loadDataError below receive its request and response.
		loadData(httpUtils);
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
				shareParam.title = getShareTitle(name);
				// responseBody is read here without a null check; the share icon is hidden in
				// startLoadData and shown only in loadDataSuccess after responseBody is set.
				shareParam.description = getShareContont(name, responseBody.minPrice);
				// The first banner image becomes the share thumbnail only when at least one image
				// exists.
				if (bannerDatas.size() > 0) {
					shareParam.thumb = GlobalConstant.getImageUrl(bannerDatas.get(0));
				}
				share(shareParam);
				break;
			case R.id.iv_top:
				// Setting isMove lets the tab selection follow the animated scroll back to the
				// top.
				isMove = true;
				pullToZoomScrollView.smoothScrollTo(0, 0);
				break;
			case R.id.tv_common_yuding:
				// The booking bar and the content holding the next two targets are hidden until
				// loadDataSuccess, so responseBody is set when these clicks arrive.
				yuding(httpUtils, responseBody.id, responseBody.advanceText, responseBody.name);
				break;
			case R.id.iv_moneycat:
				showMoneyCatDialog(responseBody.id);
				break;
			case R.id.tv_lookmore_special:
				showProductFeatures(responseBody.id, "4");
				break;
			default:
				break;
		}
	}

	private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

	private boolean isMove = false;

	private OnTabSelectListener onTabSelectListener = new OnTabSelectListener() {
		// Reused buffer for getLocationOnScreen, whose index 1 holds the screen y.
		private int[] location = new int[2];

		@Override
		public void onTabSelect(int position) {
			slide(position);
		}

		@Override
		public void onTabReselect(int position) {
			slide(position);
		}

		private void slide(int position) {
			// Clearing isMove stops onScrollChanged from reselecting tabs during the animated
			// scroll, so the tapped tab stays selected.
			isMove = false;
			commonTabLayout2.setVisibility(View.VISIBLE);
			commonTabLayout1.setCurrentTab(position);
			commonTabLayout2.setCurrentTab(position);

			// Screen height covered by the status bar and the top bar.
			int topH = getStatusBarHeight() + topBarView.getMeasuredHeight();

			if (position == 0) {
				location[1] = 0;
				commonTabLayout1.getLocationOnScreen(location);
			} else if(position == 1){
				location[1] = 0;
				rl_yudingxuzhi.getLocationOnScreen(location);
				// The instructions section must also clear the floating tab strip, which has the
				// same height as the inline one.
				topH += commonTabLayout1.getMeasuredHeight();
			}
			// Screen y plus the current scroll offset gives the view's position in the content;
			// subtracting topH places it below the bars. Example: screen y 1500, scroolTop 200,
			// status bar 60, top bar 140, strip 100 gives 1500 + 200 - 300 = 1400.
			location[1] = location[1] + scroolTop;
			location[1] = location[1] - topH;
			pullToZoomScrollView.smoothScrollTo(0, location[1]);
		}

	};
	/**
	 * Last non-negative scroll offset seen by the listener, read by slide().
	 */
	private int scroolTop;
	private PullToZoomScrollView.OnScrollViewChangedListener onScrollViewChangedListener = new PullToZoomScrollView.OnScrollViewChangedListener() {
		private int[] location = new int[2];
		@Override
		public void onScrollChanged(int x, int y, int oldx, int oldy) {
			// Negative offsets are ignored, so scroolTop and the top bar keep their last
			// non-negative state.
			if(y < 0){
				return;
			}
			scroolTop = y;
			productDetailTopbarHelper.titleBarChange(y, bannerHeight);
			if (y > bannerHeight) {
				goTotopView.setVisibility(View.VISIBLE);
			} else {
				goTotopView.setVisibility(View.GONE);
			}

			// Tabs follow the scroll position only while the user drags
			if (isMove) {
				location[1] = 0;
				commonTabLayout1.getLocationOnScreen(location);
				int currentItem = 0;

				int topH = getStatusBarHeight() + topBarView.getMeasuredHeight();
				// The floating strip appears once the page is scrolled and the inline strip's top
				// has reached the bottom of the top bar.
				if(y > 0 && location[1] <= topH){
					commonTabLayout2.setVisibility(View.VISIBLE);
				}else {
					commonTabLayout2.setVisibility(View.GONE);
				}

				topH += commonTabLayout1.getMeasuredHeight();

				location[1] = 0;
				rl_yudingxuzhi.getLocationOnScreen(location);
				// The instructions tab is chosen once that section's top reaches the bottom of the
				// floating strip; otherwise the introduction tab.
				if (location[1] <= topH) {
					currentItem = 1;
				}

				commonTabLayout1.setCurrentTab(currentItem);
				commonTabLayout2.setCurrentTab(currentItem);
			}
		}
	};

	private int statusBarHeight = 0;

	/**
	 * The height is cached only when positive, so a missing resource yields 0 and the lookup
	 * repeats on later calls.
	 */
	private int getStatusBarHeight() {
		if (statusBarHeight > 0) {
			return statusBarHeight;
		}

		int result = 0;
		Resources res = getActivity().getResources();
		// Looks up the platform dimension named status_bar_height in the android package.
		int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = res.getDimensionPixelSize(resourceId);
		}
		statusBarHeight = result;
		return statusBarHeight;
	}


	/**
	 * Read by the banner adapter through getDatas and refilled on each successful load.
	 */
	private List<String> bannerDatas = new LinkedList<>();
	private GetSpuDetailResEntity.ResponseBody responseBody;

	@Override
	protected void startLoadData(GetSpuDetailReqEntity reqEntity) {
		// Hides the page, share icon and bottom bar while loading, so the handlers that read
		// responseBody cannot be reached before it is set.
		loadingView.startLoad();
		titleTv.setText("");
		shareIv.setVisibility(View.GONE);
		goTotopView.setVisibility(View.GONE);
		pullToZoomScrollView.setVisibility(View.GONE);
		bottomView.setVisibility(View.GONE);
		commonTabLayout2.setVisibility(View.GONE);
	}

	@Override
	protected void loadDataError(GetSpuDetailReqEntity reqEntity, GetSpuDetailResEntity response) {
		// These two response codes show the no-data image with a button that closes the activity;
		// any other code shows the network error image with a button that reloads.
		if ("20033".equals(response.code)
				|| "10003".equals(response.code)) {
			loadingView.getReloadTv().setText(R.string.back_page_btn);
			loadingView.loadError(R.drawable.img_no_data, response.message, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					getActivity().finish();
				}
			});
		} else {
			loadingView.getReloadTv().setText(R.string.reload_btn);
			loadingView.loadError(R.drawable.img_network_error, response.message, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					loadData(httpUtils);
				}
			});
		}

	}

	@Override
	protected void loadDataSuccess(GetSpuDetailReqEntity reqEntity, GetSpuDetailResEntity response) {
		// Stored first because the click handlers and the fields below read it.
		responseBody = response.responseBody;
		loadingView.loadEnd();
		// The title and share text use the inherited name field, while the product name text uses
		// responseBody.name.
		titleTv.setText(name);
		shareIv.setVisibility(View.VISIBLE);

		pullToZoomScrollView.setVisibility(View.VISIBLE);
		bottomView.setVisibility(View.VISIBLE);

		// A null image list leaves the previous banner images in place.
		if (response.responseBody.imageList != null) {
			bannerDatas.clear();
			int size = response.responseBody.imageList.size();
			for (int i = 0; i < size; i++) {
				bannerDatas.add(response.responseBody.imageList.get(i));
			}
			bannerAdapter.notifyDataSetChanged();
		}

		product_nameTv.setText(responseBody.name);
		tv_adcancedata.setText(responseBody.advanceText);
		String price = StringUtils.priceFormat(responseBody.minPrice);
		priceTv.setText(price);
		// The strike-through flag is ORed into the existing paint flags so the others are kept.
		tv_marketprice.getPaint().setFlags(tv_marketprice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		tv_marketprice.setText("¥" + StringUtils.priceFormat(responseBody.showPrice));

		bottomPriceTv.setText(price);
		setInfoText(tv_product_special, responseBody.detail);

		// The cover is loaded only for a non-empty value, with corners of radius 30 and no margin,
		// cropped to the view.
		if(!TextUtils.isEmpty(responseBody.coverImage)) {
			mRequestManager.load(GlobalConstant.getImageUrl(responseBody.coverImage))
					.bitmapTransform(new RoundedCornersTransformation(getActivity(), 30, 0))
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.centerCrop()
					.into(iv_info);
		}

		setInfoText(mTv_money_detal,responseBody.expenseInfo);
		setInfoText(mTv_tv_youxiaoqi,responseBody.effectiveTime);
		setInfoText(mTv_use_detal,responseBody.useMethod);
		setInfoText(mTv_notice_detal,responseBody.attentions);
		setInfoText(mTv_refund_detal,responseBody.refundInfo);

		// Runs the scroll listener at offset 0 so the top bar, go-to-top button and tabs start
		// from the unscrolled state.
		onScrollViewChangedListener.onScrollChanged(0, 0, 0, 0);
	}

	@Override
	protected int getTopBarColor() {
		// Returns 0 until createView has built the helper.
		return productDetailTopbarHelper == null ? 0 : productDetailTopbarHelper.getTopBarColor();
	}
}
