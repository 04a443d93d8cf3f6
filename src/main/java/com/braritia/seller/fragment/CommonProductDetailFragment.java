/*
 * Shows the detail page for products with secondLevel code 400. createView builds a pull-to-zoom
 * layout with an image banner header, a content area and a bottom booking bar, and initViewData
 * starts loading the detail through this fragment's HttpUtils. The load hooks switch between the
 * loading view and the content, then fill prices, text blocks, the cover image and the banner list
 * from the response body, which the click handlers read later. The scroll position drives the top
 * bar through ProductDetailTopbarHelper and decides whether the go-to-top button shows. Clicks
 * route through baseFragmentViewOnclick to the dialogs and booking flow of
 * BaseProductDetailFragment.
 */
package com.braritia.seller.fragment;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorlalia.http.HttpUtils;
import com.braritia.seller.MerchantApplication;
import com.braritia.seller.R;
import com.braritia.seller.activity.MFBaseActivity;
import com.braritia.seller.apientity.product.GetSpuDetailReqEntity;
import com.braritia.seller.apientity.product.GetSpuDetailResEntity;
import com.braritia.seller.constant.GlobalConstant;
import com.braritia.seller.customview.LoadingView;
import com.braritia.seller.dialog.ShareDialog;
import com.braritia.seller.helper.ProductDetailTopbarHelper;
import com.braritia.seller.pulltozoomview.PullToZoomScrollView;
import com.braritia.seller.utils.DeviceUtils;
import com.braritia.seller.utils.StringUtils;
import com.sivin.Banner;
import com.sivin.BannerAdapter;

import java.util.LinkedList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class CommonProductDetailFragment extends BaseCommonProductDetailFragment {
	private HttpUtils httpUtils;

	private int bannerHeight;
	private RequestManager mRequestManager;
	
	private ImageView iv_info;
	private TextView tv_product_special;
	private TextView tv_product_must_know;
	private TextView tv_adcancedata;
	private TextView bottomPriceTv;

	/**
	 * Prepares the banner height, the Glide manager and the request helper that the views, load
	 * hooks and click handlers use. The same HttpUtils is ended in onDestroyView.
	 */
	@Override
	protected void onCreateView() {
		this.bannerHeight = GlobalConstant.getBannerHeight(getContext());
		mRequestManager = Glide.with(this);
		httpUtils = new HttpUtils("common_detail");
	}

	@Override
	protected void initViewData(View rootView, Bundle savedInstanceState) {
		loadData(httpUtils);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		httpUtils.onDestroy();
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container) {
		View v = inflater.inflate(R.layout.fragment_product_common_detail, container, false);
		goTotopView = setOnClickListener(v, R.id.iv_top);
		loadingView = bindView(v, R.id.load_view);

		topBarView = bindView(v, R.id.ll_title);
		backIv = (ImageView) setOnClickListener(topBarView, R.id.iv_back);
		titleTv = bindView(topBarView, R.id.tv_title);
		shareIv = (ImageView) setOnClickListener(topBarView, R.id.iv_share);
		productDetailTopbarHelper = new ProductDetailTopbarHelper((MFBaseActivity) getActivity(), topBarView, backIv,
				titleTv, shareIv);

		pullToZoomScrollView = bindView(v, R.id.zoom_scroll);
		// The zoom header is sized to the banner height, which is also the scroll distance used by
		// the top-bar and go-to-top logic below.
		pullToZoomScrollView.setHeaderHeighttParams(bannerHeight);
		pullToZoomScrollView.setScrollViewChangedListener(onScrollViewChangedListener);

		bottomView = bindView(v, R.id.rl_bottom);
		// Kept hidden until loadDataSuccess, so the booking button cannot be pressed before
		// responseBody is set.
		bottomView.setVisibility(View.GONE);
		bottomPriceTv = bindView(bottomView, R.id.tv_common_price);
		setOnClickListener(bottomView, R.id.tv_common_yuding);
		// HEAD VIEW
		View headView = pullToZoomScrollView.getZoomView();
		// The header layout's own name and info views are hidden; this page shows the name in the
		// content area instead.
		headView.findViewById(R.id.tv_name).setVisibility(View.GONE);
		headView.findViewById(R.id.tv_info).setVisibility(View.GONE);
		pageTv = bindView(headView, R.id.tv_page);

		Banner banner = bindView(headView, R.id.id_banner);
		banner.getPointLayout().setVisibility(View.GONE);
		// Reads bannerDatas on demand, so loadDataSuccess only has to refill the list and call
		// notifyDataSetChanged. Each page's image is loaded through Glide with a placeholder and
		// full disk caching, and is centre-cropped to fill the page.
		bannerAdapter = new BannerAdapter() {

			private Drawable placeholder = MerchantApplication.getInstance().getResources()
					.getDrawable(R.drawable.product_onloading);

			@Override
			public void updateViewData(View v, int position) {
				mRequestManager.load(GlobalConstant.getImageUrl(bannerDatas.get(position))).placeholder(placeholder)
						.diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().into((ImageView) v);
			}

			@Override
			protected List<?> getDatas() {
				return bannerDatas;
			}
		};
		banner.setBannerAdapter(bannerAdapter);
		banner.setOnBannerItemClickListener(new Banner.OnBannerItemClickListener() {

			@Override
			public void onItemClick(int position) {
				// Opens the image browser on the tapped position, with the whole banner list.
				browseImage(mRequestManager, GlobalConstant.getImageUrl(""), bannerDatas, position);
			}
		});

		banner.setPageChangeListener(new Banner.PageChangeListener() {

			@Override
			public void change(int currentPage, int maxPage) {
				Context mContext = MerchantApplication.getInstance();
				// Shows a 1-based page counter. Example: currentPage 0 with maxPage 5 reads 1 and
				// 5; with no images maxPage is 0 and both parts read 0.
				CommonProductDetailFragment.this.pageTv.setText(mContext.getString(R.string.product_detail_banner,
						maxPage > 0 ? String.valueOf(currentPage + 1) : "0", String.valueOf(maxPage)));
			}
		});
		
		// CONTENT VIEW
		View contentView = pullToZoomScrollView.getContentView();
		
		nameTv = bindView(contentView, R.id.tv_name);
		priceTv = bindView(contentView, R.id.tv_price);
		marketpriceTv = bindView(contentView, R.id.tv_marketprice);
		setOnClickListener(contentView, R.id.iv_moneycat);
		tv_adcancedata = bindView(contentView, R.id.tv_adcancedata);//预定信息
		
		tv_product_special = bindView(contentView, R.id.tv_product_special);//详情
		// Both text blocks are capped at 300dp, converted to pixels for the device density; the
		// look-more buttons open the full text in the features dialog.
		int maxH = DeviceUtils.dip2px(getActivity(),300);
		tv_product_special.setMaxHeight(maxH);
		iv_info = bindView(contentView, R.id.iv_info);
		setOnClickListener(contentView, R.id.tv_lookmore_special);
		tv_product_must_know = bindView(contentView, R.id.tv_product_must_know);//费用说明
		tv_product_must_know.setMaxHeight(maxH);
		setOnClickListener(contentView, R.id.tv_lookmore_mustknow);
		
		return v;
	}
	
	@Override
	protected void baseFragmentViewOnclick(View v) {
		// Every case that reads responseBody is on a view that stays hidden until loadDataSuccess
		// sets it: the share icon, the bottom bar and the content inside the scroll view.
		switch (v.getId()) {
		case R.id.iv_back:
			getActivity().finish();
			break;
		case R.id.iv_share:
			ShareDialog.ShareParam shareParam = new ShareDialog.ShareParam();
			shareParam.name = name;// 产品名称
			shareParam.title = this.getShareTitle(name);
			// The share thumbnail uses the first banner image and is left unset when the list is
			// empty.
			shareParam.description = this.getShareContont(name, responseBody.minPrice);
			if (bannerDatas.size() > 0) {
				shareParam.thumb = GlobalConstant.getImageUrl(bannerDatas.get(0));
			}
			this.share(shareParam);
			break;
		case R.id.iv_top:
			pullToZoomScrollView.smoothScrollTo(0, 0);
			break;
		case R.id.tv_common_yuding:
			yuding(httpUtils, responseBody.id, responseBody.advanceText, responseBody.name);
			break;
		case R.id.iv_moneycat:
			showMoneyCatDialog(responseBody.id);
			break;
		
		case R.id.tv_lookmore_special:
			// The type string is passed straight to the features dialog: 1 for the
			// special-features link and 2 for the must-know link.
			showProductFeatures(responseBody.id, "1");//特色
			break;
		case R.id.tv_lookmore_mustknow:
			showProductFeatures(responseBody.id, "2");//必读
			break;
		default:
			break;
		}
	}

	@Override
	protected int getTopBarColor() {
		// Returns 0 until createView has built the helper. The base class restores this colour
		// when a dialog closes.
		return productDetailTopbarHelper == null ? 0 : productDetailTopbarHelper.getTopBarColor();
	}

	@Override
	protected void startLoadData(GetSpuDetailReqEntity reqEntity) {
		// Hides the content, the bottom bar and the share and go-to-top controls while loading, so
		// only the loading view shows.
		loadingView.startLoad();
		titleTv.setText("");
		shareIv.setVisibility(View.GONE);
		goTotopView.setVisibility(View.GONE);
		pullToZoomScrollView.setVisibility(View.GONE);
		bottomView.setVisibility(View.GONE);
	}

	@Override
	protected void loadDataError(GetSpuDetailReqEntity reqEntity, GetSpuDetailResEntity response) {
		// Response codes 20033 and 10003 get a back button that finishes the activity; any other
		// code gets a reload button that calls loadData again with the same HttpUtils.
		if ("20033".equals(response.code) || "10003".equals(response.code)) {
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
		// Stores the body first, because the click handlers read it as soon as the views below
		// become visible.
		responseBody = response.responseBody;
		loadingView.loadEnd();
		titleTv.setText(name);
		shareIv.setVisibility(View.VISIBLE);
		pullToZoomScrollView.setVisibility(View.VISIBLE);
		bottomView.setVisibility(View.VISIBLE);
		
		nameTv.setText(responseBody.name);
		String priceStr = StringUtils.priceFormat(responseBody.minPrice);
		priceTv.setText(priceStr);
		bottomPriceTv.setText(priceStr);
		
		// The strike-through is added to the existing paint flags.
		marketpriceTv.setPaintFlags(marketpriceTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);// 中划线
		// The market price is prefixed with the ¥ sign, while the main price shows priceFormat's
		// output as is.
		marketpriceTv.setText("¥" + StringUtils.priceFormat(responseBody.showPrice));
		
		tv_adcancedata.setText(responseBody.advanceText);//预定信息
		setInfoText(tv_product_special, responseBody.detail);
		// The cover is loaded only when a path is present, with rounded corners of radius 30 and
		// full disk caching.
		if(!TextUtils.isEmpty(responseBody.coverImage)){
			mRequestManager.load(GlobalConstant.getImageUrl(responseBody.coverImage))
			.bitmapTransform(new RoundedCornersTransformation(getActivity(), 30, 0))
            .placeholder(R.drawable.product_onloading)
            .diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_info);
		}
		setInfoText(tv_product_must_know, responseBody.expenseInfo);
		// The banner list is replaced only when imageList is non-null; a null list keeps the
		// images already shown.
		if (response.responseBody.imageList != null) {
			bannerDatas.clear();
			int count = response.responseBody.imageList.size();
			for (int i = 0; i < count; i++) {
				bannerDatas.add(response.responseBody.imageList.get(i));
			}
			bannerAdapter.notifyDataSetChanged();
		}
		// Replays a scroll to position 0, so the top bar starts in its unscrolled state and the
		// go-to-top button is hidden.
		onScrollViewChangedListener.onScrollChanged(0, 0, 0, 0);
	}

	/**
	 * Assigned at construction, so it already exists when createView registers it. Negative
	 * offsets are ignored. Example: with bannerHeight 600, t of 700 shows the go-to-top button and
	 * t of 600 hides it.
	 */
	private PullToZoomScrollView.OnScrollViewChangedListener onScrollViewChangedListener = new PullToZoomScrollView.OnScrollViewChangedListener() {
		@Override
		public void onScrollChanged(int l, int t, int oldL, int oldT) {
			if (t >= 0) {
				productDetailTopbarHelper.titleBarChange(t, bannerHeight);
	    		if (t > bannerHeight) {
	    			goTotopView.setVisibility(View.VISIBLE);
	    		} else {
	    			goTotopView.setVisibility(View.GONE);
	    		}
			}
		}
	};

	private PullToZoomScrollView pullToZoomScrollView;
	private View topBarView;
	private TextView nameTv;
	private TextView priceTv;
	private TextView marketpriceTv;
	
	private BannerAdapter bannerAdapter;
	private View goTotopView;
	private View bottomView;
	private TextView titleTv;
	private ImageView shareIv;

	private TextView pageTv;
	private ImageView backIv;

	private LoadingView loadingView;

	/**
	 * Null until loadDataSuccess. The click handlers read its id, name, advanceText and minPrice.
	 */
	private GetSpuDetailResEntity.ResponseBody responseBody;

	private ProductDetailTopbarHelper productDetailTopbarHelper;

	/**
	 * Shared with the banner adapter and the image browser. It is refilled in place, so the
	 * adapter keeps working on the same list.
	 */
	private List<String> bannerDatas = new LinkedList<String>();

}
