/*
 * Shows a paged list of products in one category, filtered by the user's province and city and by
 * the currently selected supplier. start only launches the screen for a logged-in user who is not
 * under audit; onCreate reads the extras and location, builds the views, then requests page 1.
 * loadData sends the request, and ProductListListener routes both server replies and network
 * failures into loadEnd. loadEnd merges records into the shared datas list, updates currentPage
 * and hasMore, and switches between the list, an empty state and an error state. The isLoad and
 * hasMore flags gate pull-to-refresh and load-more.
 */
package com.braritia.seller.activity.product;

import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorlalia.http.BaseRequest;
import com.lorlalia.http.HttpUtils;
import com.braritia.seller.MerchantApplication;
import com.braritia.seller.R;
import com.braritia.seller.activity.MFBaseActivity;
import com.braritia.seller.activity.home.SearchActivity;
import com.braritia.seller.activity.user.LoginActivity;
import com.braritia.seller.adapter.ViewHolderAdapter;
import com.braritia.seller.api.product.ProductListApi;
import com.braritia.seller.apientity.product.ProductListReqEntity;
import com.braritia.seller.apientity.product.ProductListResEntity;
import com.braritia.seller.constant.GlobalConstant;
import com.braritia.seller.constant.MessageActions;
import com.braritia.seller.constant.StatConfig;
import com.braritia.seller.customview.LoadingView;
import com.braritia.seller.customview.LoadmoreAndRefreshListView;
import com.braritia.seller.dialog.MySupplierDropDwonWindow;
import com.braritia.seller.dialog.ShareDialog;
import com.braritia.seller.helper.LocationHelper;
import com.braritia.seller.helper.StatHelper;
import com.braritia.seller.info.UserInfo;
import com.braritia.seller.utils.StringUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.LinkedList;
import java.util.List;

/**
 * 景区产品列表
 */
public class ScenicListActivity extends MFBaseActivity {

	private HttpUtils httpUtils;
	private String appCategoryId;
	private String title;
	private int titleColor;
	private TextView supplierTv;
	private ImageView supplierArrowIv;
	private LoadingView loadingView;
	private LoadmoreAndRefreshListView mLoadmoreAndRefreshListView;
	private ViewHolderAdapter viewHolderAdapter;
	/**
	 * Records asked for per page; the end of the list is found by comparing the server's total
	 * with the rows held, not by a short page.
	 */
	private final int PAGE_SIZE = 15;
	/**
	 * The adapter is built on this same list, so changes here appear after notifyDataSetChanged.
	 */
	private List<ProductListResEntity.ResponseBody.Item> datas = new LinkedList<ProductListResEntity.ResponseBody.Item>();
	/**
	 * Last page that loaded successfully; it stays 0 until the first success, and load-more asks
	 * for currentPage + 1.
	 */
	private int currentPage;
	/**
	 * After onCreate these are never null; they go into each request and into the share text and
	 * URL.
	 */
	private String province = "";
	private String city = "";
	private String secondLevel;

	/**
	 * True from loadData until loadEnd runs, and blocks refresh and load-more meanwhile.
	 */
	private boolean isLoad = false;
	/**
	 * Set only by a successful load; it decides whether load-more may fire and is passed to
	 * complete().
	 */
	private boolean hasMore = false;

	/**
	 * With no user info it shows a toast and opens login; for a user under audit it only shows a
	 * toast. The stat event is recorded only when the screen actually opens.
	 */
	public static void start(Context context, String appCategoryId, String title, String secondLevel) {
		if (null == MerchantApplication.getInstance().getUserInfo()) {
			MerchantApplication.getInstance().toastMessage(R.string.token_error);
			LoginActivity.noLoginStart(context);
			return;
		}

		if (MerchantApplication.getInstance().getUserInfo().isCheck()) {
			MerchantApplication.getInstance().toastMessage(R.string.home_user_auditing);
			return;
		}

		StatHelper.clickEvent(StatConfig.Liebiao_pv);
		Intent intent = new Intent(context, ScenicListActivity.class);
		intent.putExtra("appCategoryId", appCategoryId);
		intent.putExtra("title", title);
		intent.putExtra("secondLevel", secondLevel);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appCategoryId = getIntent().getStringExtra("appCategoryId");
		title = getIntent().getStringExtra("title");
		secondLevel = getIntent().getStringExtra("secondLevel");
		httpUtils = new HttpUtils("scenic");

		LocationHelper.MLocation location = MerchantApplication.getInstance().getLocation();
		if (location != null) {
			province = location.province;
			city = location.city;
		}
		// The location may be missing or have null fields; turning them into empty strings keeps
		// "null" out of the share text.
		province = province == null ? "" : province;
		city = city == null ? "" : city;
		// The layout must be set before setupViews, which looks views up by id.
		setContentView(R.layout.activity_scenic_list);
		titleColor = getResources().getColor(R.color.home_title_bar);
		setStatusBarColor(titleColor);
		setupViews();
		// This runs after setupViews because loadData uses loadingView and the list view.
		loadData(1);
	}

	@Override
	protected void baseActivityViewOnClick(final View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_share:
			share();
			break;
		case R.id.iv_search:
			SearchActivity.start(ScenicListActivity.this);
			break;
		case R.id.ll_supplier:
			// The arrow points up while the popup is open and is reset in onDismiss.
			supplierArrowIv.setImageResource(R.drawable.ic_arr_up);
			MySupplierDropDwonWindow mySupplierDropDwonWindow = new MySupplierDropDwonWindow(this);
			mySupplierDropDwonWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					supplierArrowIv.setImageResource(R.drawable.ic_arr_down);
				}
			});
			mySupplierDropDwonWindow.show(v);
			break;
		default:
			break;
		}
	}

	@Override
	protected void messageOnRecv(MessageActions.MessageEvent event) {
		// The list is cleared before reloading, so if the reload fails loadEnd finds the adapter
		// empty and shows the error state instead of the previous supplier's rows.
		if ("supplier_change".equals(event.getAction())) {
			supplierTv.setText(MerchantApplication.getInstance().getCurrentSupplier().name);
			datas.clear();
			loadData(1);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		httpUtils.onDestroy();
	}

	private void share() {
		ShareDialog.ShareParam shareParam = new ShareDialog.ShareParam();
		// Without a supplier, sid stays null and is passed as-is to the share URL.
		String sid = null;
		UserInfo.Supplier supplier = MerchantApplication.getInstance().getCurrentSupplier();
		if(supplier != null) {
			sid = supplier.id;
			shareParam.name = supplier.name + " " + title + "产品列表";
		} else {
			shareParam.name = title + "产品列表";
		}
		shareParam.title = province + city + title + "就来这里吧";
		shareParam.description = province + city + title + "来这里，就要玩不一样的";
		// The thumbnail comes from the first loaded item and is left unset when the list is empty.
		if(datas.size() > 0) {
			shareParam.thumb = GlobalConstant.getImageUrl(datas.get(0).image);
		}
		String shreaUrl = GlobalConstant.getScenicShareUrl(sid, appCategoryId, province, city, secondLevel);
		ShareDialog shareDialog = new ShareDialog(this, shreaUrl, shareParam);
		// The status bar goes black while the dialog is shown and returns to the title-bar color
		// on dismiss.
		shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				setSuperStatusBarColor(titleColor);
			}
		});
		shareDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				setSuperStatusBarColor(Color.BLACK);
			}
		});
		shareDialog.show();
	}

	private void setupViews() {

		// 标题栏相关处理
		findViewById(R.id.rl_title_bar).setBackgroundColor(titleColor);
		setOnClickListener(R.id.iv_back);
		setOnClickListener(R.id.iv_share);
		setOnClickListener(R.id.iv_search);
		TextView titleTv = (TextView) bindView(R.id.textView_title_title_bar);
		titleTv.setText(title);
		setOnClickListener(R.id.ll_supplier);
		supplierTv = (TextView) bindView(R.id.tv_supplier);
		supplierArrowIv = (ImageView) bindView(R.id.iv_supplier_arrow);
		UserInfo.Supplier supplier = MerchantApplication.getInstance().getCurrentSupplier();
		if (supplier != null) {
			supplierTv.setText(supplier.name);
		} else {
			supplierTv.setText("");
		}

		loadingView = (LoadingView) findViewById(R.id.load_view);
		mLoadmoreAndRefreshListView = (LoadmoreAndRefreshListView) findViewById(R.id.lmarlv);
		mLoadmoreAndRefreshListView.getListView().setDividerHeight(0);

		// The adapter wraps datas directly, so loadEnd and messageOnRecv change the rows by
		// changing that list.
		viewHolderAdapter = new ViewHolderAdapter<ProductListResEntity.ResponseBody.Item>(this,
		        R.layout.activity_scenic_list_item, datas) {

			// Loaded once for the adapter and reused as the placeholder for every row image.
			private Drawable placeholder = MerchantApplication.getInstance().getResources()
			        .getDrawable(R.drawable.empty_lunbo);

			@Override
			protected void setItemViewData(ViewHolderAdapter.ViewHolder holder, ProductListResEntity.ResponseBody.Item item) {
				ImageView iconIv = (ImageView) holder.obtainView(R.id.tv_icon);
				TextView nameTv = (TextView) holder.obtainView(R.id.tv_name);
				TextView descTv = (TextView) holder.obtainView(R.id.tv_desc);
				TextView priceTv = (TextView) holder.obtainView(R.id.tv_price);
				View priceLayout = holder.obtainView(R.id.ll_price);

				Glide.with(ScenicListActivity.this).load(GlobalConstant.getImageUrl(item.image)).
				        placeholder(placeholder).
				        diskCacheStrategy(DiskCacheStrategy.ALL).into(iconIv);
				nameTv.setText(item.name);
				// Remarks are rendered as HTML; an empty value clears text left over from a
				// recycled row.
				if (TextUtils.isEmpty(item.remarks)) {
					descTv.setText("");
				} else {
					descTv.setText(Html.fromHtml(item.remarks));
				}
				// INVISIBLE rather than GONE keeps the row's layout the same whether or not a
				// price exists.
				if (StringUtils.isEmpty(item.lowestAdvicePrice)) {
					priceLayout.setVisibility(View.INVISIBLE);
				} else {
					priceLayout.setVisibility(View.VISIBLE);
					priceTv.setText(StringUtils.priceFormat(item.lowestAdvicePrice));
				}
			}
		};

		mLoadmoreAndRefreshListView.getListView().setSelector(new ColorDrawable(Color.TRANSPARENT));
		mLoadmoreAndRefreshListView.getListView().setAdapter(viewHolderAdapter);
		mLoadmoreAndRefreshListView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The null check skips positions for which the adapter returns no item.
				ProductListResEntity.ResponseBody.Item item = (ProductListResEntity.ResponseBody.Item) parent
				        .getAdapter().getItem(position);
				if (item != null) {
					// Unlike share(), an absent supplier is sent as an empty string here, not
					// null.
					String supplierId = "";
					UserInfo.Supplier supplier = MerchantApplication.getInstance().getCurrentSupplier();
					if (supplier != null) {
						supplierId = supplier.id;
					}
					ProductDetailActivity.start(ScenicListActivity.this, item.id, item.name, supplierId, secondLevel);
				}
			}
		});
		mLoadmoreAndRefreshListView.setLoadAndRefreshListener(new LoadmoreAndRefreshListView.LoadAndRefreshListener() {

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// Pull-to-refresh is refused while any load is in progress.
				return !isLoad;
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				loadData(1);
			}

			@Override
			public boolean checkCanDoLoadMore() {
				return !isLoad && hasMore;
			}

			@Override
			public void onLoadMore() {
				// For example, if page 2 was the last success, this requests page 3.
				loadData(currentPage + 1);
			}
		});
	}

	private void loadData(int pageNo) {
		isLoad = true;
		httpUtils.cancelAll();
		// The full-screen loader appears only for first-page loads that are not pull-to-refresh,
		// such as the initial load, a supplier change or a retry; the list stays hidden until
		// loadEnd.
		if (!mLoadmoreAndRefreshListView.isRefreshing() && pageNo == 1) {
			loadingView.startLoad();
			mLoadmoreAndRefreshListView.setVisibility(View.GONE);
		}
		ProductListReqEntity productListReqEntity = new ProductListReqEntity();
		productListReqEntity.province = province;
		productListReqEntity.city = city;
		productListReqEntity.productCategory = appCategoryId;
		productListReqEntity.pageNo = pageNo;
		productListReqEntity.pageSize = PAGE_SIZE;

		// With no current supplier, targetSupplierId is left unset.
		UserInfo.Supplier supplier = MerchantApplication.getInstance().getCurrentSupplier();
		if (supplier != null) {
			productListReqEntity.targetSupplierId = supplier.id;
		}

		// Each listener keeps its own request entity so loadEnd knows which page the response
		// belongs to.
		ProductListApi productListApi = new ProductListApi(new ProductListListener(productListReqEntity));
		productListApi.setReqEntity(productListReqEntity);
		httpUtils.asynchronizedRequest(productListApi);
	}

	private void loadEnd(ProductListReqEntity productListReqEntity, ProductListResEntity response) {
		isLoad = false;
		// On failure, datas, currentPage and hasMore keep their previous values.
		if (response.isSuccess() && response.responseBody != null) {
			currentPage = productListReqEntity.pageNo;
			// Page 1 replaces the list and later pages append to it.
			if (currentPage <= 1) {
				datas.clear();
			}
			if (response.responseBody.records != null) {
				datas.addAll(response.responseBody.records);
			}
			// Example: total 40; after pages 1 and 2 there are 30 rows, so hasMore is true; page 3
			// adds 10, making 40, so hasMore becomes false.
			hasMore = response.responseBody.total > datas.size();
		}
		viewHolderAdapter.notifyDataSetChanged();
		// An empty result, or a failure with no rows already shown, replaces the list with the
		// loading view's error panel.
		if (viewHolderAdapter.isEmpty()) {
			mLoadmoreAndRefreshListView.complete(false);
			mLoadmoreAndRefreshListView.setVisibility(View.GONE);
			// A successful reply with no rows shows "no data" with a button that closes the
			// screen; a failure shows the server or network message with a button that retries
			// page 1.
			if (response.isSuccess()) {
				loadingView.getReloadTv().setText(R.string.back_page_btn);
				loadingView.loadError(R.drawable.img_no_data, R.string.scenice_list_no_data, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ScenicListActivity.this.finish();
					}
				});
			} else {
				loadingView.getReloadTv().setText(R.string.reload_btn);
				loadingView.loadError(R.drawable.img_network_error, response.message, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						loadData(1);
					}
				});
			}
		} else {
			// When rows are already shown, a failed load keeps them and only shows a toast.
			if (!response.isSuccess()) {
				MerchantApplication.getInstance().toastMessage(response.message);
			}
			loadingView.loadEnd();
			mLoadmoreAndRefreshListView.setVisibility(View.VISIBLE);
			mLoadmoreAndRefreshListView.complete(hasMore);
		}
	}

	/**
	 * Adapts the HTTP callbacks to loadEnd, carrying the request that produced each response.
	 */
	private class ProductListListener implements BaseRequest.RequestListener<ProductListResEntity> {

		private ProductListReqEntity productListReqEntity;

		public ProductListListener(ProductListReqEntity productListReqEntity) {
			this.productListReqEntity = productListReqEntity;
		}

		@Override
		public void onResponseInThread(ProductListResEntity response) {

		}

		@Override
		public void onResponse(ProductListResEntity response) {
			loadEnd(productListReqEntity, response);
		}

		@Override
		public void onRequestError(VolleyError error) {
			// A network error becomes a blank response holding the error text, so loadEnd handles
			// it on the same path as a server reply.
			ProductListResEntity response = new ProductListResEntity();
			response.message = getString(R.string.net_work_error_tip);
			loadEnd(productListReqEntity, response);
		}
	}
}
