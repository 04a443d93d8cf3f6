/*
 * Hosts the detail-page behaviour shared by the product detail fragments. getInstance picks a
 * concrete subclass from the secondLevel code and packs the four identifiers into the arguments
 * bundle, and onCreate reads them back and derives shareUrl from them. Subclasses call the
 * protected helpers to open the share, image, feature, introduction and money-cat dialogs; each
 * dialog is created on first use and then reused. They also call yuding to start booking: it shows
 * a loading dialog and sends an order-info request, and the request's listener dismisses that
 * dialog and opens the reservation dialog. While most dialogs are visible the status bar turns
 * black, and on dismiss it goes back to the subclass's getTopBarColor.
 */
package com.braritia.seller.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.RequestManager;
import com.core.BaseFragment;
import com.lorlalia.http.BaseRequest;
import com.lorlalia.http.HttpUtils;
import com.braritia.seller.MerchantApplication;
import com.braritia.seller.R;
import com.braritia.seller.activity.H5Activity;
import com.braritia.seller.activity.MFBaseActivity;
import com.braritia.seller.api.product.GetCreateOrderInfoApi;
import com.braritia.seller.apientity.product.GetCreateOrderInfoReqEntity;
import com.braritia.seller.apientity.product.GetCreateOrderInfoResEntity;
import com.braritia.seller.constant.GlobalConstant;
import com.braritia.seller.constant.StatConfig;
import com.braritia.seller.dialog.ImageBrowseDialog;
import com.braritia.seller.dialog.LoadingDialog;
import com.braritia.seller.dialog.MoneyCatDialog;
import com.braritia.seller.dialog.ProductFeaturesDialog;
import com.braritia.seller.dialog.ProductIntroductionDialog;
import com.braritia.seller.dialog.ProductReservationDialog;
import com.braritia.seller.dialog.ShareDialog;
import com.braritia.seller.helper.StatHelper;
import com.zzhoujay.richtext.RichText;
import com.zzhoujay.richtext.callback.OnUrlClickListener;

import java.util.List;

public abstract class BaseProductDetailFragment extends BaseFragment {

	/**
	 * Opaque black in ARGB. It is applied to the status bar while a dialog registered through
	 * listenerDialogChangeStatusBar is on screen.
	 */
	private static final int SHOW_COLOR = 0xff000000;

	private ShareDialog shareDialog;

	private ImageBrowseDialog mImageBrowseDialog;

	private MoneyCatDialog moneyCatDialog;

	private ProductReservationDialog productReservationDialog;

	private LoadingDialog loadingDialog;

	/**
	 * Built once in onCreate from secondLevel, id and targetSupplierId, and handed to the share
	 * dialog when that dialog is first created.
	 */
	protected String shareUrl;

	private ProductFeaturesDialog productFeaturesDialog;

	private ProductIntroductionDialog productIntroductionDialog;

	protected String id;

	protected String name;

	protected String targetSupplierId;
	
	protected String secondLevel;

	/**
	 * Returns null for any secondLevel other than 100, 200, 300 or 400, so callers must handle a
	 * missing fragment. Codes 100 and 200 both map to JqYyProductDetailFragment. The bundle keys
	 * written here are the ones onCreate reads, so the two must stay in step.
	 */
	public static BaseFragment getInstance(String id, String name, String targetSupplierId, String secondLevel) {
		BaseFragment bf;
		if ("100".equals(secondLevel) || "200".equals(secondLevel)) {// jq预约
			bf = new JqYyProductDetailFragment();
		} else if ("300".equals(secondLevel)) {// 一日游
			bf = new OneDayProductDetailFragment();
		} else if ("400".equals(secondLevel)) {
			bf = new CommonProductDetailFragment();
		} else {// 其他的，不支持
			return null;
		}
		Bundle bundle = new Bundle();
		bundle.putString("id", id);
		bundle.putString("name", name);
		bundle.putString("targetSupplierId", targetSupplierId);
		bundle.putString("secondLevel", secondLevel);
		bf.setArguments(bundle);
		return bf;
	}

	/**
	 * Codes 100 and 200 use the jqyy title template; every other code, including 300 and 400, uses
	 * the common template.
	 */
	protected final String getShareTitle(String name) {
		if ("100".equals(secondLevel) || "200".equals(secondLevel)) {// jq预约
			return getString(R.string.product_detail_share_title_jqyy, name);
		} else {
			return getString(R.string.product_detail_share_title_common, name);
		} 
	}

	protected final String getShareContont(String name,String minPrice){
		return getString(R.string.product_detail_share_content, name, minPrice);		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments must return the bundle written by getInstance, which holds all four keys; a
		// key that is absent reads as null.
		id = getArguments().getString("id");
		name = getArguments().getString("name");
		targetSupplierId = getArguments().getString("targetSupplierId");
		secondLevel = getArguments().getString("secondLevel");
		shareUrl = GlobalConstant.getProductDetailShareUrl(secondLevel, id, targetSupplierId);
	}

	/**
	 * Sets both the show and the dismiss listener on the dialog, replacing any listener set
	 * earlier. On show the status bar takes showColor; on dismiss it returns to getTopBarColor, so
	 * the subclass decides which colour is restored. Both listeners do nothing unless the host
	 * activity is an MFBaseActivity.
	 */
	protected final void listenerDialogChangeStatusBar(Dialog dialog, final int showColor) {

		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				if (BaseProductDetailFragment.this.getActivity() instanceof MFBaseActivity) {
					((MFBaseActivity) BaseProductDetailFragment.this.getActivity())
							.setSuperStatusBarColor(getTopBarColor());
				}
			}
		});

		dialog.setOnShowListener(new DialogInterface.OnShowListener() {

			@Override
			public void onShow(DialogInterface dialog) {
				if (BaseProductDetailFragment.this.getActivity() instanceof MFBaseActivity) {
					((MFBaseActivity) BaseProductDetailFragment.this.getActivity()).setSuperStatusBarColor(showColor);
				}
			}
		});
	}

	protected abstract int getTopBarColor();

	/**
	 * The dialog is built on the first call with the current shareUrl and sharepm and is reused
	 * afterwards, so the sharepm of later calls is not passed to it. The isShowing check stops a
	 * second tap from counting another share event or reopening the dialog.
	 */
	protected final synchronized void share(ShareDialog.ShareParam sharepm) {
		if (shareDialog == null) {
			shareDialog = new ShareDialog(getActivity(), shareUrl, sharepm);
			listenerDialogChangeStatusBar(shareDialog, SHOW_COLOR);
		}
		if (!shareDialog.isShowing()) {
			StatHelper.clickEvent(StatConfig.Fenxiang_pv);
			shareDialog.show();
		}
	}

	protected final synchronized void browseImage(RequestManager mRequestManager, String url, List<String> datas, int pos) {
		if (mImageBrowseDialog == null) {
			mImageBrowseDialog = new ImageBrowseDialog(getActivity(), mRequestManager);
			listenerDialogChangeStatusBar(mImageBrowseDialog, SHOW_COLOR);
		}
		if (!mImageBrowseDialog.isShowing()) {
			StatHelper.clickEvent(StatConfig.Chanpinzu_tupian);
			mImageBrowseDialog.show(url, datas, pos);
		}
	}

	/**
	 * Unlike the other dialogs, this one gets no status-bar listeners, so the bar keeps its
	 * current colour while it shows. The URL is rebuilt from spuId and targetSupplierId on each
	 * show.
	 */
	protected final synchronized void showMoneyCatDialog(String spuId) {
		if (moneyCatDialog == null) {
			moneyCatDialog = new MoneyCatDialog(getActivity());
		}
		if (!moneyCatDialog.isShowing()) {
			StatHelper.clickEvent(StatConfig.Chanpinzu_zhaocaimao);
			moneyCatDialog.show(GlobalConstant.getMoneycatUrl(spuId, targetSupplierId));
		}
	}

	protected final synchronized void showProductFeatures(String spuid, String type) {
		if (productFeaturesDialog == null) {
			productFeaturesDialog = new ProductFeaturesDialog(getActivity());
			listenerDialogChangeStatusBar(productFeaturesDialog, SHOW_COLOR);
		}
		if (!productFeaturesDialog.isShowing()) {
			StatHelper.clickEvent(StatConfig.Chanpinzu_yudingxz);
			productFeaturesDialog.show(targetSupplierId, spuid, type);
		}
	}

	protected final synchronized void showProductIntroduction(RequestManager mRequestManager, String introductionTitle, List<String> introductionList) {
		if (productIntroductionDialog == null) {
			productIntroductionDialog = new ProductIntroductionDialog(getActivity(), mRequestManager);
			listenerDialogChangeStatusBar(productIntroductionDialog, SHOW_COLOR);
		}
		if (!productIntroductionDialog.isShowing()) {
			StatHelper.clickEvent(StatConfig.Chanpinzu_chakanjj);
			productIntroductionDialog.show(introductionTitle, introductionList);
		}
	}

	/**
	 * Null or empty info shows the no-info string instead of rendering. Links in the rich text
	 * open in H5Activity with an empty title, and returning true marks the click as handled. The
	 * activity check skips opening the page when the fragment is detached.
	 */
	protected void setInfoText(final TextView tv, final String info) {
		if (!TextUtils.isEmpty(info)) {
			RichText.from(info).urlClick(new OnUrlClickListener() {

				@Override
				public boolean urlClicked(String url) {
					if (getActivity() != null) {
						H5Activity.start(getActivity(), "", url, false);
					}
					return true;
				}
			}).scaleType(0).size(Integer.MIN_VALUE, Integer.MIN_VALUE).into(tv);
			
			tv.setMovementMethod(null);
		} else {
			tv.setText(R.string.product_detail_no_info);
		}
	}

	/**
	 * An inner class, so it can reach the fragment's activity, loadingDialog and secondLevel; its
	 * own name field hides the fragment's name. It holds the reservation text and the identifiers
	 * until the response arrives.
	 */
	private class GetSpuForOrderRequestListener implements BaseRequest.RequestListener<GetCreateOrderInfoResEntity> {

		private String reservation;
		private String name;
		private String scenicId;
	    private String spuId;
	    private String supplierId;
		
		public GetSpuForOrderRequestListener(String reservation, String name, String scenicId, String spuId, String supplierId) {
			this.reservation = reservation;
			this.name = name;
			this.scenicId = scenicId;
			this.spuId = spuId;
			this.supplierId = supplierId;
		}

		@Override
		public void onResponseInThread(GetCreateOrderInfoResEntity response) {
		}

		@Override
		public void onResponse(GetCreateOrderInfoResEntity response) {
			// Skips all UI work once the activity is gone or finishing, since the response can
			// arrive after the user has left. loadingDialog is non-null here because yuding
			// creates it before sending the request.
			if (getActivity() != null && !getActivity().isFinishing()) {
				loadingDialog.dismiss();
				if (response.isSuccess() && response.responseBody != null) {
					// A new reservation dialog is built for every successful response rather than
					// reused.
					productReservationDialog = new ProductReservationDialog(getActivity());
					productReservationDialog.show(response.responseBody, reservation, name,
							scenicId, spuId, supplierId, secondLevel);
				} else {
					MerchantApplication.getInstance().toastMessage(response.message);
				}
			}
		}

		@Override
		public void onRequestError(VolleyError error) {
			if (getActivity() != null && !getActivity().isFinishing()) {
				loadingDialog.dismiss();
			}
			// The error toast goes through the application instance, so it is shown even after the
			// activity has finished.
			MerchantApplication.getInstance().toastMessage(R.string.net_work_error_tip);
		}
	};

	protected final synchronized void yuding(HttpUtils httpUtils, String spuid, String reservation, String name) {
		// Blocks duplicate requests: nothing happens while the loading dialog or the reservation
		// dialog is visible. Example: a second tap during a pending request finds loadingDialog
		// showing and returns without sending.
		if ((loadingDialog == null || !loadingDialog.isShowing()) && (productReservationDialog == null || !productReservationDialog.isShowing())) {
			if(loadingDialog == null){
				loadingDialog = new LoadingDialog(getActivity());
			}
			
			loadingDialog.show();
			StatHelper.clickEvent(StatConfig.Chanpinzu_yuding);

			GetCreateOrderInfoReqEntity entity = new GetCreateOrderInfoReqEntity();
			entity.supplierId = targetSupplierId;
			entity.spuId = spuid;
			// The fragment's id is passed in the scenicId slot, which the listener forwards to the
			// reservation dialog.
			GetCreateOrderInfoApi api = new GetCreateOrderInfoApi(new GetSpuForOrderRequestListener(reservation, name, id, spuid, targetSupplierId));
			api.setReqEntity(entity);
			httpUtils.asynchronizedRequest(api);
		}
	}
}
