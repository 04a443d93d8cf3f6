/*
 * Shows the order being built, grouped as scenic, show and union tickets, and submits it.
 * BuyOrderModel holds the order; its ticketBeans holds three lists, indexes 0, 1 and 2, each shown
 * in its own DownExpandView. onResume adds any ticket passed as "json", shows the non-empty
 * sections and refreshes totals and dates. Tapping a row opens a category-specific editor whose
 * returned JSON updates the model in onActivityResult. Leaving through the back button or title
 * bar clears the order.
 */
package com.mf.ui.activity.orderprocess;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.mf.framework.base.BaseActivity;
import com.mf.framework.base.MyBaseAdapter;
import com.mf.framework.swipemenulistview.SwipeMenu;
import com.mf.framework.swipemenulistview.SwipeMenuLayout;
import com.mf.model.BulkImportModel;
import com.mf.model.BuyOrderModel;
import com.mf.model.CheckTimeModel;
import com.mf.model.PayModel;
import com.mf.model.bean.TicketBean;
import com.mf.ui.activity.orderprocess.editorder.EOICiceroneActivity;
import com.mf.ui.activity.orderprocess.editorder.EOIShowActivity;
import com.mf.ui.activity.orderprocess.editorder.EOIUnionCCActivity;
import com.mf.ui.activity.orderprocess.editorder.EOIUnionCSActivity;
import com.mf.ui.myview.DownExpandView;
import com.mf.util.GsonUtil;
import com.braritia.seller.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * 立即购买界面
 */
public class BuyOrderActivity extends BaseActivity
{
	/**
	 * Request code for the ticket editors started from onItemClick.
	 */
	private static final int INTENT_REQUEST_EDIT_INFO = 1;
	private DownExpandView downExpandView_scenic;
	private DownExpandView downExpandView_show;
	private DownExpandView downExpandView_union;
	private TextView textView_allPrice;
	private TextView textView_backMoney;// 返还款
	private BuyOrderModel model;
	/**
	 * Shared by all three sections; it binds rows and handles taps, swipe deletes and scenic date
	 * picks.
	 */
	private DownExpandView.OnContentListener onContentListener = new DownExpandView.OnContentListener()
	{

		@Override
		public void onCreate(DownExpandView downExpandView, int position, View convertView, ViewGroup parent, Object data, MyBaseAdapter.ViewHolder holder)
		{
			// Each row shows product name, unit price, "x" count and subtotal from the TicketBean
			// stored as data.
			TextView textView_ticket_name = (TextView) holder.obtainView(convertView, R.id.textView_ticket_name);
			TextView textView_unit_price = (TextView) holder.obtainView(convertView, R.id.textView_unit_price);
			TextView textView_count = (TextView) holder.obtainView(convertView, R.id.textView_count);
			TextView textView_all_price = (TextView) holder.obtainView(convertView, R.id.textView_all_price);
			textView_ticket_name.setText(((TicketBean) data).getProductName());
			textView_unit_price.setText("￥" + ((TicketBean) data).getPayAmount());
			textView_count.setText("x" + ((TicketBean) data).getPeopleCount());
			textView_all_price.setText("小计：￥" + ((TicketBean) data).getAllPrice());
		}

		@Override
		public void onClick(View view)
		{
			view.getTag();
		}

		@Override
		public void onItemClick(DownExpandView downExpandView, AdapterView<?> parent, View view, int position, long id)
		{
			// Rows are wrapped in SwipeMenuLayout; the ViewHolder and its TicketBean sit on the
			// inner content view's tag.
			view = ((SwipeMenuLayout) view).getContentView();
			Object tag = view.getTag();
			if (null != tag)
			{

				MyBaseAdapter.ViewHolder holder = (MyBaseAdapter.ViewHolder) tag;
				Object data = holder.getData();
				if (data != null)
				{
					TicketBean ticketBean = (TicketBean) data;
					// Category "1" and unknown categories open EOICiceroneActivity; "2" opens the
					// show editor; "3" picks by sub-category "1" or "2" and otherwise keeps the
					// default.
					Class<?> className = EOICiceroneActivity.class;
					switch (ticketBean.getProCategory())
					{
						case "1":
							break;
						case "2":
							className = EOIShowActivity.class;
							break;
						case "3":
							if (ticketBean.getSubProCategory().equals("1"))
							{
								className = EOIUnionCCActivity.class;
							}
							else if (ticketBean.getSubProCategory().equals("2"))
							{
								className = EOIUnionCSActivity.class;
							}
							break;
					}
					Intent intent = new Intent(BuyOrderActivity.this, className);
					intent.putExtra("json", GsonUtil.getJson(ticketBean));
					intent.putExtra("type", 1);
					// The section's calendars are passed so the editor can use the same date
					// limits.
					intent.putExtra("scenicCalendar", downExpandView.getScenicCalendar());
					intent.putExtra("canStartCalendar", downExpandView.getCanStartCalendar());
					startActivityForResult(intent, INTENT_REQUEST_EDIT_INFO);
				}
			}
		}

		@Override
		public void onMenuItemClick(DownExpandView downExpandView, int position, SwipeMenu menu, int index)
		{
			switch (index)
			{
				case 0:
				{
					// The last ticket cannot be removed. The price and gold are subtracted before
					// delete(position), because after the delete that position would point at
					// another row. Example: total 300 and row subtotal 100 leaves 200.
					if (downExpandView.getNoScrollListView().getAdapter().getCount() > 1)
					{
						model.setAllPrice(model.getAllPrice() - ((TicketBean) downExpandView.getNoScrollListView().getAdapter().getItem(position)).getAllPrice());
						model.setAllGold(model.getAllGold() - ((TicketBean) downExpandView.getNoScrollListView().getAdapter().getItem(position)).getAllGold());
						downExpandView.delete(position);
						textView_allPrice.setText("总额：￥" + model.getAllPrice() + "元");
						textView_backMoney.setText("返还款：" + model.getAllGold() + "元");
					}
					else
					{
						showToast("订单至少存在一张票");
					}
					break;
				}
			}
		}

		@Override
		public void onScenicDate(boolean IsTrueDate, Calendar d, String message)
		{
			// Calendar.MONTH counts from 0, hence the +1; parts are not zero-padded, so the ninth
			// month gives "9".
			String chooseDate = d.get(Calendar.YEAR) + "-" + (d.get(Calendar.MONTH) + 1) + "-" + d.get(Calendar.DAY_OF_MONTH);
			if (IsTrueDate)
			{
				model.setScenicDate(chooseDate);
				// Index 0 limits the check-time lookup and display to the scenic section.
				reflashCheckTime(chooseDate, 0);
			}
			else
			{
				showToast(message);
			}

		}
	};

	@Override
	protected void initView()
	{
		setContentView(R.layout.activity_buy_order);
		downExpandView_union = (DownExpandView) findViewById(R.id.downExpandView_union);
		downExpandView_scenic = (DownExpandView) findViewById(R.id.downExpandView_scenic);
		downExpandView_show = (DownExpandView) findViewById(R.id.downExpandView_show);
		textView_allPrice = (TextView) findViewById(R.id.textView_all_price);
		textView_backMoney = (TextView) findViewById(R.id.textView_rebate);
		setTitleName("下单");
		// 计量
		MobclickAgent.onEvent(this, "mf_goods_to_order");
	}

	@Override
	protected void initListener()
	{
		findViewById(R.id.button_up_order).setOnClickListener(this);
		findViewById(R.id.layout_add).setOnClickListener(this);
		setBackListener(this);
	}

	@Override
	protected void initData()
	{
		model = new BuyOrderModel(this);
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		setIntent(intent);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// The model is rebuilt if missing, so onResume still works when it runs without initData
		// having set it.
		if (model == null)
		{
			model = new BuyOrderModel(this);
		}
		Intent intent = getIntent();
		String jsonString = intent.getStringExtra("json");
		String sceneId = intent.getStringExtra("sceneId");
		if (null != jsonString && !jsonString.equals(""))
		{
			// addTicket returns true when the ticket is already in the order, and the user is told
			// to add tourists inside it instead.
			boolean tag = model.addTicket(jsonString, sceneId);
			if (tag)
			{
				Toast.makeText(this, "该门票已在订单内，请在该门票内添加游客！", 0).show();
			}
			// The extra is blanked so later resumes do not add the same ticket again.
			intent.putExtra("json", "");
		}
		if (!model.ticketBeans.get(0).isEmpty())
		{
			downExpandView_scenic.initNoScrollListViewData(model.ticketBeans.get(0), DownExpandView.TYPE_SCENIC, onContentListener);
			downExpandView_scenic.setVisibility(View.VISIBLE);
		}
		if (!model.ticketBeans.get(1).isEmpty())
		{
			downExpandView_show.initNoScrollListViewData(model.ticketBeans.get(1), DownExpandView.TYPE_SHOW, onContentListener);
			downExpandView_show.setVisibility(View.VISIBLE);
		}
		if (!model.ticketBeans.get(2).isEmpty())
		{
			downExpandView_union.initNoScrollListViewData(model.ticketBeans.get(2), DownExpandView.TYPE_UNION, onContentListener);
			downExpandView_union.setVisibility(View.VISIBLE);
		}
		reflashView();
	}

	/**
	 * Refreshes the visible lists, the show and scenic dates with their check times, and the total
	 * and rebate labels from the model.
	 */
	public void reflashView()
	{
		if (!model.ticketBeans.get(0).isEmpty())
		{
			downExpandView_scenic.reflashList();
		}
		if (!model.ticketBeans.get(1).isEmpty())
		{
			downExpandView_show.reflashList();
		}
		if (!model.ticketBeans.get(2).isEmpty())
		{
			downExpandView_union.reflashList();
		}
		reflashShowDate();
		textView_allPrice.setText("总额：￥" + model.getAllPrice());
		textView_backMoney.setText("返还款：" + model.getAllGold() + "元");
	}

	/**
	 * 更新入园时间
	 */
	public void reflashCheckTime(final String aroundTime)
	{
		reflashCheckTime(aroundTime, -1);
	}

	private void reflashCheckTime(final String aroundTime, final int index)
	{
		CheckTimeModel m = new CheckTimeModel();
		TicketBean ticketBean = null;
		// With a negative index, each non-empty list overwrites ticketBean, so the first ticket
		// of the last non-empty category is used. Otherwise only the list at index is used.
		for (ArrayList<TicketBean> ticketBeans : model.ticketBeans)
		{
			if (!ticketBeans.isEmpty() && (index < 0 || ticketBeans == model.ticketBeans.get(index)))
			{
				if (!ticketBeans.isEmpty())
				{
					ticketBean = ticketBeans.get(0);
				}
			}
		}
		// The listener is attached before the request; if no ticket is found, no request is sent
		// and the sections keep their old text.
		m.setListener(new CheckTimeModel.OnCheckTimeListener()
		{
			@Override
			public void result(HashMap<String, String> map)
			{
				String starttime = map.get("starttime");
				String endtime = map.get("endtime");
				String checkTime = "无";
				// "无" is shown unless both start and end times are non-empty.
				if (!starttime.isEmpty() && !endtime.isEmpty())
				{
					checkTime = starttime + " 至 " + endtime;
				}
				// The check-time text goes to the section at index, or to every visible section
				// when index is negative.
				if (downExpandView_scenic.getVisibility() == View.VISIBLE && (index < 0 || index == 0))
				{
					downExpandView_scenic.setCheckDate(checkTime);
				}
				if (downExpandView_show.getVisibility() == View.VISIBLE && (index < 0 || index == 1))
				{
					downExpandView_show.setCheckDate(checkTime);
				}
				if (downExpandView_union.getVisibility() == View.VISIBLE && (index < 0 || index == 2))
				{
					downExpandView_union.setCheckDate(checkTime);
				}
			}
		});
		if (ticketBean != null)
		{
			m.checkTime(this, ticketBean.getProductId(), aroundTime, ticketBean.getStrategrId());
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.layout_left_title_bar:
				model.clearOrderInfo();
				finish();
				break;
			case R.id.layout_add:
				// 1.如果联票里存在门票不允许再添加门票！
				if (model.ticketBeans.get(2) != null && !model.ticketBeans.get(2).isEmpty())
				{
					showToast("联票不支持多门票下单，不能再添加其它门票！");
					break;
				}

				Intent intent = new Intent(this, ScenicSpotInfoActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);

				break;
			case R.id.button_up_order:
				// upOrder returns a status code: 1 means the order went ahead, 2 to 6 name the
				// check that failed and get their own toast.
				int result = model.upOrder();
				switch (result)
				{
					case 1:
						// 计量
						MobclickAgent.onEvent(this, "mf_order_to_pay");
						// 清空预定中的游客列表
						if (BulkImportModel.touristInfos != null)
						{
							// The shared tourist list is emptied only after a successful submit,
							// so a failed one keeps the entered tourists.
							BulkImportModel.touristInfos.clear();
						}
						break;
					case 2:
						showToast("存在没有添加游客的门票，请添加游客！");
						break;
					case 3:
						showToast("所填游客数量小于所选数量！");
						break;
					case 4:
						showToast("游客数和座位数不一致！");
						break;
					case 5:
						showToast("存在没有选择购买数量的景点门票，请选择购买数量！");
						break;
					case 6:
						showToast("存在没有选择座位的演艺门票，请选择座位！");
						break;
				}
				break;
		}
	}

	/**
	 * Clears the local order before starting payment of cPaidAmount for the given order.
	 */
	public void upOrderResult(String orderId, float cPaidAmount, float avaBalance)
	{
		model.clearOrderInfo();
		PayModel payModel = new PayModel(this);
		payModel.pay(orderId, cPaidAmount, true);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK)
		{
			// Every RESULT_OK carries the edited ticket as JSON; the model replaces its copy, and
			// show tickets also refresh their date display.
			String jsonString = data.getStringExtra("json");
			TicketBean ticketBean = GsonUtil.getModel(jsonString, TicketBean.class);
			model.updateTicketInfo(ticketBean);
			if (ticketBean.getProCategory().equals("2"))
			{

				reflashShowDate();
			}
		}
	}

	/**
	 * 更新演出 日期显示
	 */
	private void reflashShowDate()
	{
		// Only the first ticket of each non-empty category sets that section's date and check
		// time.
		for (ArrayList<TicketBean> ticketBeans : model.ticketBeans)
		{
			if (!ticketBeans.isEmpty())
			{
				TicketBean ticketBean = ticketBeans.get(0);
				switch (ticketBean.getProCategory())
				{
					case "1":
					{
						// Scenic dates are split on "-" and parsed as year, month and day; a date
						// without three numeric parts would throw here.
						String[] dates = ticketBean.getDate().split("-");
						downExpandView_scenic.setScenicDate(Integer.parseInt(dates[0]), Integer.parseInt(dates[1]), Integer.parseInt(dates[2]));
						break;
					}
					case "2":
						downExpandView_show.setShowDate(ticketBean.getDate());
						break;
					case "3":
						break;

				}
				// indexOf gives the category position, so check times go only to this section.
				reflashCheckTime(ticketBean.getDate(), model.ticketBeans.indexOf(ticketBeans));
			}
		}
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		// The order is cleared after the activity finishes, so pressing back drops it just as the
		// title-bar back does.
		model.clearOrderInfo();
	}
}
