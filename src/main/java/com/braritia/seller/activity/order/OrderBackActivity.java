/*
 * Shows a refund screen for an order passed in the intent and submits the chosen items to the
 * refund API. onCreate picks one of two modes from the first goods entry: per-tourist tickets in
 * an expandable list, or counted goods in a plain list. It then fills the shared merches list with
 * only what can still be refunded. On commit, the selection from whichever adapter exists is
 * checked and confirmed in a dialog, then turned into BackTicketEntity lines by onSureClick. The
 * RequestBackOtherLisenter callback closes the loading dialog and opens the result page or shows
 * the server message.
 */
package com.braritia.seller.activity.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lorlalia.http.BaseRequest;
import com.lorlalia.http.HttpUtils;
import com.braritia.seller.MerchantApplication;
import com.braritia.seller.R;
import com.braritia.seller.activity.MFBaseActivity;
import com.braritia.seller.activity.user.LoginActivity;
import com.braritia.seller.adapter.order.OneVoteAdapter;
import com.braritia.seller.adapter.order.OtherAdapter;
import com.braritia.seller.api.order.OrderBackApi;
import com.braritia.seller.apientity.BaseResEntity;
import com.braritia.seller.apientity.order.OrderBackOneReqEntity;
import com.braritia.seller.apientity.order.OrderBackReqEntity;
import com.braritia.seller.apientity.order.OrderDetailResEntity;
import com.braritia.seller.customview.NoScrollExListView;
import com.braritia.seller.customview.NoScrollListView;
import com.braritia.seller.dialog.LoadingDialog;
import com.braritia.seller.dialog.TipDialog;
import com.braritia.seller.info.order.BackTicketEntity;
import com.braritia.seller.info.order.MerchEntity;
import com.braritia.seller.info.order.TouristEntity;
import com.braritia.seller.info.order.VoucherEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * 描述：退单页面
 */
public class OrderBackActivity extends MFBaseActivity implements ExpandableListView.OnGroupClickListener {

	//传入的订单实体
	public static final String EXTRA_ORDER_DETAIL = "OrderDetail";
	//订单实体
	private OrderDetailResEntity.ResponseBody orderEntity;

	/**
	 * Goods shown on screen, held by reference by whichever adapter is created; oneVoteGroup or
	 * otherGroup fills it and then notifies that adapter.
	 */
	private ArrayList<MerchEntity> merches;
	//是否是一票一人
	private boolean isOneVote;

	/**
	 * Only one of the two adapters is created, chosen by isOneVote, and every later use branches
	 * on the same flag so the null one is never touched.
	 */
	private OneVoteAdapter mOneVoteAdapter;
	private OtherAdapter mOtherAdapter;
	/**
	 * Set only in per-tourist mode; oneVoteGroup needs it to expand groups.
	 */
	private NoScrollExListView mExListView;

	/**
	 * Created once in onCreate and handed teardown in onDestroy.
	 */
	private HttpUtils mHttpUtils;
	private LoadingDialog mLoading;
	/**
	 * Created on the first commit and reused for later commits.
	 */
	private TipDialog mTipDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTopBarContentView(R.layout.activity_order_back);
		setTitle(R.string.detail_pay_back);
		setStatusBarColor(getResources().getColor(R.color.home_title_bar));
		// start puts this extra; order_id and merchs are read from it right after.
		orderEntity = getIntent().getParcelableExtra(EXTRA_ORDER_DETAIL);
		merches = new ArrayList<>();
		mHttpUtils = new HttpUtils("OrderBack");
		mLoading = new LoadingDialog(this);
		TextView orderNum = bindView(R.id.tv_order_num);
		orderNum.setText(String.format(Locale.CHINA, "订单编号：%s", orderEntity.order_id));

		// The mode for the whole order follows the first goods entry only, so a mixed order is
		// handled entirely in that entry's mode.
		this.isOneVote = isOneVote(orderEntity.merchs);
		//一票一人模式
		if (isOneVote) {
			mOneVoteAdapter = new OneVoteAdapter(this, merches);
			displayView(R.id.lv_ex_view);
			mExListView = bindView(R.id.lv_ex_view);
			mExListView.setAdapter(mOneVoteAdapter);
			mExListView.setOnGroupClickListener(this);
			// Runs after the adapter and list view are set, because it notifies the adapter and
			// expands groups.
			oneVoteGroup(orderEntity);
		} else {
			mOtherAdapter = new OtherAdapter(this, R.layout.order_back_item_layout, merches);
			displayView(R.id.lv_refresh);
			NoScrollListView scrollListView = bindView(R.id.lv_refresh);
			scrollListView.setAdapter(mOtherAdapter);
			otherGroup(orderEntity);
		}
		//提交退单
		setOnClickListener(R.id.tv_commit);
	}


	/**
	 * Without logged-in user info it shows a token error and opens login instead of this screen.
	 */
	public static void start(Context context, OrderDetailResEntity.ResponseBody orderEntity) {
		if (MerchantApplication.getInstance().getUserInfo() == null) {
			MerchantApplication.getInstance().toastMessage(R.string.token_error);
			LoginActivity.noLoginStart(context);
		} else {
			Intent intent = new Intent(context, OrderBackActivity.class);
			intent.putExtra(EXTRA_ORDER_DETAIL, orderEntity);
			context.startActivity(intent);
		}
	}


	/**
	 * 一票一人
	 *
	 * @param entity 数据
	 */
	private void oneVoteGroup(OrderDetailResEntity.ResponseBody entity) {
		merches.clear();
		ArrayList<MerchEntity> merchEntities = entity.merchs;
		if (merchEntities != null) {
			for (MerchEntity merchBean : merchEntities) {
				if (merchBean.isOneVote) {
					ArrayList<TouristEntity> touristOutEntities = merchBean.orderTourists;
					if (touristOutEntities != null) {
						// Replaces the list on the order entity itself with a filtered copy, so
						// onSureClick later walks only the tourists that were shown.
						merchBean.orderTourists = new ArrayList<>();
						for (TouristEntity tourist : touristOutEntities) {
							// Keeps tourists whose merchState is 4 or 0 and whose is_refunding is
							// not 1.
							if (tourist.merchState == 4 || tourist.merchState == 0) {
								if (tourist.is_refunding != 1) {
									merchBean.orderTourists.add(tourist);
								}
							}
						}
						// Goods with no remaining tourists get no group, so every shown group has
						// at least one child.
						if (merchBean.orderTourists.size() != 0) {
							merches.add(merchBean);
						}
					}
				}
			}
		}
		mOneVoteAdapter.notifyDataSetChanged();
		// Every group starts expanded, and onGroupClick stops them from collapsing.
		for (int i = 0; i < merches.size(); i++) {
			mExListView.expandGroup(i);
		}
	}


	/**
	 * 其他验券方式的退单
	 *
	 * @param entity 数据
	 */
	private void otherGroup(OrderDetailResEntity.ResponseBody entity) {
		displayView(R.id.rl_other);
		// Each contact row appears only when its text is non-empty.
		displayView(R.id.tr_contact_name, R.id.tv_contact_name, entity.contactee);
		displayView(R.id.tr_contact_phone, R.id.tv_contact_phone, entity.contact_mobile);

		ArrayList<MerchEntity> merchEntities = entity.merchs;
		if (merchEntities != null) {
			for (MerchEntity merchEntity : merchEntities) {
				// Goods are listed only when not per-tourist and when order_status is 10 or 50;
				// any other status leaves the list empty.
				if (!merchEntity.isOneVote && (entity.order_status == 10 || entity.order_status == 50)) {
					int totalNum = merchEntity.totalNum;
					int checkNum = merchEntity.checkNum;
					int refundNum = merchEntity.refundNum;
					// Remaining quantity; for example 5 total, 2 checked and 1 refunded gives 2,
					// so the goods are listed, while 3, 2 and 1 gives 0 and hides them.
					int canRundNum = totalNum - checkNum - refundNum;
					if (canRundNum > 0) {
						merches.add(merchEntity);
					}
				}
			}
		}
		mOtherAdapter.notifyDataSetChanged();
	}


	@Override
	protected void baseActivityViewOnClick(View v) {
		switch (v.getId()) {
			case R.id.tv_commit:
				if (isOneVote) {
					// An empty selection stops here with a toast, before any dialog is shown.
					ArrayList<String> voucherChecks = mOneVoteAdapter.getTouristChecks();
					if (voucherChecks.size() == 0) {
						MerchantApplication.getInstance().toastMessage(R.string.tips_select_custom);
						return;
					}
				} else {
					HashMap<String, Integer> backMerch = mOtherAdapter.getOrderMerches();
					if (backMerch.size() == 0) {
						MerchantApplication.getInstance().toastMessage(R.string.tips_select_ticket);
						return;
					}
				}
				if (mTipDialog == null) {
					mTipDialog = new TipDialog(this);
				}
				mTipDialog.show();
				mTipDialog.setMessage(R.string.back_tips);
				mTipDialog.setCancelBtnText(R.string.none_back, null);
				// Only the OK button submits; the cancel button has no listener.
				mTipDialog.setOkBtnText(R.string.back_done, new TipDialog.AlertClickListener() {
					@Override
					public void click(TipDialog dialog, View view) {
						onSureClick();
						mTipDialog.dismiss();
					}
				});
				break;
			default:
				break;
		}

	}

	/**
	 * 提交退单
	 */
	private void onSureClick() {
		// Reads the adapter's selection again at submit time instead of reusing the copy checked
		// in the click handler.
		if (isOneVote) {
			ArrayList<String> voucherChecks = mOneVoteAdapter.getTouristChecks();
			ArrayList<MerchEntity> merchEntities = orderEntity.merchs;
			ArrayList<BackTicketEntity> backTicketEntities = new ArrayList<>();
			if (merchEntities != null) {
				for (MerchEntity merchEntity : merchEntities) {
					ArrayList<TouristEntity> touristOutEntities = merchEntity.orderTourists;
					if (touristOutEntities != null) {
						for (TouristEntity tourist : touristOutEntities) {
							// Each selected tourist becomes its own line with productNum 1 and the
							// tourist's merchId, priced from its goods entry.
							if (voucherChecks.contains(tourist.touristId)) {
								BackTicketEntity backTicketEntity = new BackTicketEntity();
								backTicketEntity.merchId = tourist.merchId;
								backTicketEntity.productNum = 1;
								backTicketEntity.merchPrice = merchEntity.price;
								backTicketEntity.productId = merchEntity.productId;
								backTicketEntities.add(backTicketEntity);
							}
						}

					}
				}
			}
			requestBackOneVote(backTicketEntities);
		} else {
			HashMap<String, Integer> backMerch = mOtherAdapter.getOrderMerches();
			ArrayList<MerchEntity> merchEntities = orderEntity.merchs;
			ArrayList<BackTicketEntity> backTicketEntities = new ArrayList<>();
			Set<Map.Entry<String, Integer>> entrySet = backMerch.entrySet();
			// Keys are merchIds and values the chosen counts; entries with a count of 0 or less
			// add nothing.
			for (Map.Entry<String, Integer> entry : entrySet) {
				String key = entry.getKey();
				int count = entry.getValue();
				if (merchEntities != null && count > 0) {
					for (MerchEntity merchEntity : merchEntities) {
						if (key.equals(merchEntity.merchId)) {
							// For verificationType 3 the count is split into single vouchers,
							// taken in list order from those with merchState 0 or 4 and
							// is_refunding 0. For example, a count of 2 over [refunding, ok, ok,
							// ok] adds two lines and stops after the third voucher.
							if (merchEntity.verificationType == 3) {
								int backCount = 0;
								ArrayList<VoucherEntity> vouchers = merchEntity.vouchers;
								for (VoucherEntity voucher : vouchers) {
									if (voucher.merchState == 0 || voucher.merchState == 4) {
										if (voucher.is_refunding == 0) {
											BackTicketEntity backTicketEntity = new BackTicketEntity();
											backTicketEntity.merchId = voucher.merchId;
											backTicketEntity.productNum = 1;
											backTicketEntity.merchPrice = merchEntity.price;
											backTicketEntity.productId = merchEntity.productId;
											backTicketEntities.add(backTicketEntity);
											backCount++;
										}
									}
									if (count == backCount) {
										break;
									}
								}
							} else {
								// Other types send one line carrying the whole count.
								BackTicketEntity backTicketEntity = new BackTicketEntity();
								backTicketEntity.merchId = merchEntity.merchId;
								backTicketEntity.productNum = count;
								backTicketEntity.merchPrice = merchEntity.price;
								backTicketEntity.productId = merchEntity.productId;
								backTicketEntities.add(backTicketEntity);
							}
							// Stops at the first goods entry whose merchId matches the key.
							break;
						}
					}
				}
			}
			requestBackOther(backTicketEntities);
		}
	}

	/**
	 * 请求退单接口
	 *
	 * @param backTicketEntities 退单商品信息
	 */
	private void requestBackOneVote(ArrayList<BackTicketEntity> backTicketEntities) {
		// Sends only the order id and tickets; requestBackOther also sends confirm and order
		// status. Both go through OrderBackApi with the same listener.
		mLoading.show();
		OrderBackOneReqEntity reqEntity = new OrderBackOneReqEntity();
		reqEntity.orderId = orderEntity.order_id;
		reqEntity.tickets = backTicketEntities;
		OrderBackApi orderBackApi = new OrderBackApi(new RequestBackOtherLisenter());
		orderBackApi.setReqEntity(reqEntity);
		mHttpUtils.asynchronizedRequest(orderBackApi);
	}

	/**
	 * 请求退单接口
	 *
	 * @param backTicketEntities 退单商品信息
	 */
	private void requestBackOther(ArrayList<BackTicketEntity> backTicketEntities) {
		mLoading.show();
		OrderBackReqEntity reqEntity = new OrderBackReqEntity();
		// The confirm flag, like the mode, comes from the first goods entry only.
		reqEntity.confirm = isConfirm(orderEntity.merchs);
		reqEntity.orderId = orderEntity.order_id;
		reqEntity.orderStatus = orderEntity.order_status;
		reqEntity.tickets = backTicketEntities;
		OrderBackApi orderBackApi = new OrderBackApi(new RequestBackOtherLisenter());
		orderBackApi.setReqEntity(reqEntity);
		mHttpUtils.asynchronizedRequest(orderBackApi);
	}


	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		// Returning true consumes the click, so the groups expanded in oneVoteGroup stay open.
		return true;
	}


	/**
	 * 显示控件
	 *
	 * @param viewId 控件ID
	 */
	private void displayView(int viewId) {
		View view = bindView(viewId);
		view.setVisibility(View.VISIBLE);
	}


	/**
	 * Only makes the row visible; when content is empty the row keeps its layout visibility and
	 * text.
	 */
	private void displayView(int resId, int resIdText, String content) {
		View view = bindView(resId);
		if (!TextUtils.isEmpty(content)) {
			TextView tv = bindView(resIdText);
			view.setVisibility(View.VISIBLE);
			tv.setText(content);
		}
	}


	/**
	 * 是否是即时确认的产品
	 *
	 * @param merchEntities 商品集合
	 * @return true 即时确认的
	 */
	private boolean isConfirm(ArrayList<MerchEntity> merchEntities) {
		// Returns false for a null or empty list or a null first entry; otherwise it returns the
		// first entry's confirm flag.
		boolean isConfirm = false;
		if (merchEntities != null && merchEntities.size() != 0) {
			MerchEntity merchEntity = merchEntities.get(0);
			if (merchEntity != null && merchEntity.confirm) {
				isConfirm = true;
			}
		}
		return isConfirm;
	}


	/**
	 * 是否是一票一人
	 *
	 * @param merchEntities 商品集合
	 * @return true 一票一人
	 */
	private boolean isOneVote(ArrayList<MerchEntity> merchEntities) {
		// Same rule as isConfirm, applied to the first entry's isOneVote flag.
		boolean isOneVote = false;
		if (merchEntities != null && merchEntities.size() != 0) {
			MerchEntity merchEntity = merchEntities.get(0);
			if (merchEntity != null && merchEntity.isOneVote) {
				isOneVote = true;
			}
		}
		return isOneVote;
	}


	/**
	 * 提交退单回调
	 */
	private class RequestBackOtherLisenter implements BaseRequest.RequestListener<BaseResEntity> {

		/**
		 * Nothing is done off the main thread; all handling is in onResponse.
		 */
		@Override
		public void onResponseInThread(BaseResEntity response) {

		}

		@Override
		public void onResponse(BaseResEntity response) {
			// The loading dialog is closed before the result is checked, so it never stays open on
			// failure.
			mLoading.dismiss();
			if (response.isSuccess()) {
				BackResultActivity.start(OrderBackActivity.this);
			} else {
				MerchantApplication.getInstance().toastMessage(response.message);
			}
		}

		@Override
		public void onRequestError(VolleyError error) {
			// On a network error only a generic toast is shown and the screen stays open for
			// another try.
			mLoading.dismiss();
			MerchantApplication.getInstance().toastMessage(R.string.net_work_error_tip);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Lets the HTTP helper end its work for this screen once the activity is gone.
		mHttpUtils.onDestroy();
	}
}
