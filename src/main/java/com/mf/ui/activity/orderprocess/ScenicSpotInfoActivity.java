/*
 * Shows a scenic spot's details and three ticket-category tabs, and chains the seat and
 * order-editing screens into the order screen. initData picks the scene and supplier ids and
 * starts ScenicSpotModel; initDateCallback fills the header from the static ScenicSpotModel.bean
 * and builds the tabs. Both tab switching and the first selected tab depend on the static
 * BuyOrderModel.ticketBeans lists. onActivityResult passes a chosen ticket on to an edit screen,
 * and an edited order on to BuyOrderActivity. showProductInfo and hideProductInfo toggle an
 * overlay of titled text lines.
 */
package com.mf.ui.activity.orderprocess;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mf.framework.base.BaseActivity;
import com.mf.framework.httprequest.MyHttp;
import com.mf.model.BuyOrderModel;
import com.mf.model.ScenicSpotModel;
import com.mf.model.bean.TicketBean;
import com.mf.ui.activity.orderprocess.editorder.EOIShowActivity;
import com.mf.ui.activity.orderprocess.editorder.EOIUnionCSActivity;
import com.mf.ui.fragment.ScenicSpotInfo.ScenicTicketListFragment;
import com.mf.ui.fragment.ScenicSpotInfo.ShowTicketListFragment;
import com.mf.ui.fragment.ScenicSpotInfo.UnionTicketListFragment;
import com.mf.ui.myview.TabMenuView;
import com.mf.ui.myview.bean.TabMenuBean;
import com.mf.util.DisplayUtil;
import com.mf.util.GsonUtil;
import com.braritia.seller.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ScenicSpotInfoActivity extends BaseActivity {
	/**
	 * Request codes that onActivityResult uses to tell a seat-choice result from an order-edit
	 * result.
	 */
	public static int INTENT_REQUEST_CHOOSE_SEAT = 4;
	public static int INTENT_REQUEST_EDIT_ORDER = 5;
	private ScenicSpotModel model;
	private TabMenuView tabMenuView = null;
	private RelativeLayout layout_play_info = null;
	private ScrollView scrollView_play_info = null;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_scenic_spot_info);
		setTitleName("景区详情");
		tabMenuView = (TabMenuView) findViewById(R.id.tabMenuView);
		layout_play_info = (RelativeLayout) findViewById(R.id.layout_play_info);
		scrollView_play_info = (ScrollView) findViewById(R.id.scrollView_play_info);

		findViewById(R.id.imageView_play_info_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideProductInfo();
			}
		});
	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initData() {
		String id = getIntent().getStringExtra("id");
		String supplierId = getIntent().getStringExtra("supplierId");
		// Missing or empty extras fall back to the static ScenicSpotModel values, so opening this
		// screen without them needs those statics already set.
		if (id == null || id.equals("")) {
			id = ScenicSpotModel.bean.getSceneId();
		}
		if (supplierId == null || supplierId.equals("")) {
			supplierId = ScenicSpotModel.supplierId;
		}
		model = new ScenicSpotModel(this);
		model.init(id, supplierId);
	}

	public ScenicSpotModel getModel() {
		return model;
	}

	/**
	 * Reads ScenicSpotModel.bean directly, so the bean must be filled before this is called; the
	 * image URL is a fixed prefix plus the bean's image path.
	 */
	public void initDateCallback() {
		ImageView iv_icon = (ImageView) findViewById(R.id.imageView_scenic_icon);
		TextView tv_scenic_name = (TextView) findViewById(R.id.textView_scenic_name);
		TextView tv_scenic_star = (TextView) findViewById(R.id.textView_scenic_star);
		TextView tv_scenic_location = (TextView) findViewById(R.id.textView_scenic_location);
		TextView unknownView1 = (TextView) findViewById(R.id.textView_scenic_unknown1);
		TextView unknownView2 = (TextView) findViewById(R.id.textView_scenic_unknown2);

		String img_url = "http://pic.ticketsite.example/imageService/ImageServlet/" + ScenicSpotModel.bean.getImg_url();
		MyHttp.getimageLoad().loadImage(this, iv_icon, img_url, R.mipmap.defaulted, R.mipmap.defaulted);

		tv_scenic_name.setText(ScenicSpotModel.bean.getSceneName());
		tv_scenic_star.setText(ScenicSpotModel.bean.getSceneLevel() + "级景区");
		tv_scenic_location.setText(ScenicSpotModel.bean.getProvince() + ScenicSpotModel.bean.getCity()
				+ ScenicSpotModel.bean.getCounty());

		ArrayList<TabMenuBean> list = new ArrayList<>();
		list.add(new TabMenuBean("景点门票", 14, ScenicTicketListFragment.class));
		list.add(new TabMenuBean("演艺门票", 14, ShowTicketListFragment.class));
		list.add(new TabMenuBean("组合门票", 14, UnionTicketListFragment.class));
		tabMenuView.setType(TabMenuView.TYPE_UNDER_LINE);
		tabMenuView.init(this, list, R.id.layout_list_container);
		tabMenuView.setOnTabChangeListener(new TabMenuView.OnTabChangeListener() {

			@Override
			public void onChangeAfter(int i) {

			}

			@Override
			public boolean onChangeBefore(int i) {
				// The target tab i is not consulted: if any of the first three ticket lists
				// already holds tickets, every change is refused with a toast, and only when all
				// three are empty may the tab change.
				boolean isOK = true;
				ArrayList<ArrayList<TicketBean>> beans = BuyOrderModel.ticketBeans;
				if ((!beans.isEmpty() && beans.get(0) != null && !beans.get(0).isEmpty())) {
					isOK = false;
				} else if ((!beans.isEmpty() && beans.get(1) != null && !beans.get(1).isEmpty())) {
					isOK = false;
				} else if ((!beans.isEmpty() && beans.get(2) != null && !beans.get(2).isEmpty())) {
					isOK = false;
				}
				if (!isOK) {
					showToast("该种类门票不能与订单中已有门票同时购买！");
				}
				return isOK;
			}
		});

		// Opens on the tab of the first non-empty list among the first three; for example, lists
		// that are empty, one ticket, empty select tab 1, and with all empty it stays on tab 0.
		int index = 0;
		ArrayList<ArrayList<TicketBean>> ticketBeans = BuyOrderModel.ticketBeans;
		if (!ticketBeans.isEmpty() && ticketBeans.get(0) != null && !ticketBeans.get(0).isEmpty()) {
			index = 0;
		} else if (!ticketBeans.isEmpty() && ticketBeans.get(1) != null && !ticketBeans.get(1).isEmpty()) {
			index = 1;
		} else if (!ticketBeans.isEmpty() && ticketBeans.get(2) != null && !ticketBeans.get(2).isEmpty()) {
			index = 2;
		}
		tabMenuView.select(index);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored; for RESULT_OK both branches read extras from
		// data.
		if (resultCode == RESULT_OK) {
			if (requestCode == INTENT_REQUEST_CHOOSE_SEAT) {
				TicketBean bean_buy = (TicketBean) data.getSerializableExtra("bean");
				Class<?> cls;
				// Category "2" goes to EOIShowActivity and any other category to
				// EOIUnionCSActivity; both receive the ticket as JSON and report back under
				// INTENT_REQUEST_EDIT_ORDER.
				if (bean_buy.getProCategory().equals("2")) {
					cls = EOIShowActivity.class;
				} else {
					cls = EOIUnionCSActivity.class;
				}

				String json = GsonUtil.getJson(bean_buy);
				Intent intent = new Intent(this, cls);
				intent.putExtra("json", json);
				startActivityForResult(intent, INTENT_REQUEST_EDIT_ORDER);
			} else if (requestCode == INTENT_REQUEST_EDIT_ORDER) {
				String json = data.getStringExtra("json");
				Intent intent = new Intent(this, BuyOrderActivity.class);
				// If a BuyOrderActivity is already in the task, CLEAR_TOP removes the activities
				// above it, this one included, instead of stacking a second order screen.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("json", json);
				intent.putExtra("sceneId", ScenicSpotModel.bean.getSceneId());
				startActivity(intent);
			}
		}
	}

	/**
	 * Fills the overlay's scroll content with one title and one block of lines per map entry, in
	 * HashMap iteration order, reusing views from an earlier call and trimming any surplus.
	 */
	public void showProductInfo(HashMap<String, String[]> map) {
		layout_play_info.setVisibility(View.VISIBLE);
		LinearLayout layout = (LinearLayout) scrollView_play_info.getChildAt(0);

		// Children alternate: a title TextView, then a LinearLayout holding that entry's lines; existing views are reused
		int i = 0;
		for (Map.Entry<String, String[]> entry : map.entrySet()) {
			TextView textView;
			String key = entry.getKey();
			LinearLayout layout_child;
			// A child count of n holds ceil(n/2) title slots at even indices; for example, 3
			// children give titles at 0 and 2, so entries 0 and 1 reuse a title.
			if ((layout.getChildCount() / 2 + layout.getChildCount() % 2) > i) {
				textView = (TextView) layout.getChildAt(i * 2);
			} else {
				textView = new TextView(this);
				textView.setBackgroundColor(Color.parseColor("#aaaaaa"));
				textView.setPadding(DisplayUtil.dip2px(10, this), DisplayUtil.dip2px(10, this),
						DisplayUtil.dip2px(10, this), DisplayUtil.dip2px(10, this));
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				layout.addView(textView);
			}
			if (textView != null) {
				textView.setText(key);
			}

			// Line blocks sit at odd indices, so there are ceil((n-1)/2) of them; with 3 children
			// only entry 0 has one, and entry 1 gets a new block appended at index 3, right after
			// its reused title.
			if (((layout.getChildCount() - 1) / 2 + (layout.getChildCount() - 1) % 2) > i) {
				layout_child = (LinearLayout) layout.getChildAt(i * 2 + 1);
			} else {
				layout_child = new LinearLayout(this);
				layout_child.setPadding(DisplayUtil.dip2px(10, this), DisplayUtil.dip2px(10, this),
						DisplayUtil.dip2px(10, this), DisplayUtil.dip2px(10, this));
				layout_child.setOrientation(LinearLayout.VERTICAL);
				layout.addView(layout_child);
			}
			if (layout_child != null) {
				String[] strs = entry.getValue();
				int j = 0;
				for (String string : strs) {
					TextView textView_child;
					if (layout_child.getChildCount() > j) {
						textView_child = (TextView) layout_child.getChildAt(j);
					} else {
						textView_child = new TextView(this);
						layout_child.addView(textView_child);
					}
					if (textView_child != null) {
						textView_child.setText(string);
					}
					j++;
				}
				// Drops lines left over from a longer earlier value, so the block shows exactly
				// this entry's strings.
				if (layout_child.getChildCount() > j) {
					layout_child.removeViews(j, layout_child.getChildCount() - j);
				}
			}
			i++;
		}
		// Removes title-and-block pairs beyond the last entry; an empty map clears every child
		// while the overlay is still made visible.
		if (layout.getChildCount() > i * 2) {
			layout.removeViews(i * 2, layout.getChildCount() - i * 2);
		}
	}

	public void hideProductInfo() {
		layout_play_info.setVisibility(View.GONE);
	}
}
