/*
 * Shows a seat map in a WebView and keeps a list of picked seat names, shown in a side list with a
 * count. initView parses the SeatBean from the json extra. initData sets up the list adapter,
 * calls WallerModel.queryseat with the bean and loads the seat page, whose navigations add seats
 * to or remove them from arrayList. updata can replace that list wholesale. The OK button or the
 * title-bar back area returns the current list as the result and closes the screen.
 */
package com.mf.ui.activity.orderprocess;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mf.framework.BaseAdapter.CommonAdapter;
import com.mf.framework.BaseAdapter.ViewHolder;
import com.mf.framework.base.BaseActivity;
import com.mf.model.ChooseSeatModel;
import com.mf.model.WallerModel;
import com.mf.model.bean.SeatBean;
import com.mf.util.GsonUtil;
import com.mf.util.SharedPreferencesUtil;
import com.mf.util.ToastUtil;
import com.braritia.seller.R;

import java.util.ArrayList;

public class SeatSelectionActtivity extends BaseActivity {
	private WebView id_webview;
	private TextView textView_info_title;
	private ListView listView_info;
	private RelativeLayout layout_info;
	private CommonAdapter adapter;
	private TextView textView_all_price;
	/**
	 * Seat names currently picked; hasSeat keeps seats added from the page free of duplicates.
	 */
	private ArrayList<String> arrayList = new ArrayList<>();
	private RelativeLayout rl_context;
	private Intent intent;
	private SeatBean bean;
	private ChooseSeatModel choose;
	private String murl;
	private String price;
	private RelativeLayout rl_view;
	private WallerModel mModel;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_seat_selection);
		setTitleName("选择座位");
		id_webview = (WebView) findViewById(R.id.webView);
		listView_info = (ListView) findViewById(R.id.listView_info);
		layout_info = (RelativeLayout) findViewById(R.id.layout_info);
		textView_all_price = (TextView) findViewById(R.id.textView_all_price);
		rl_context = (RelativeLayout) findViewById(R.id.rl_context);
		id_webview.getSettings().setJavaScriptEnabled(true);
		textView_info_title = (TextView) findViewById(R.id.textView_info_title);
		intent = getIntent();
		String json = intent.getStringExtra("json");
		// initData dereferences bean, so this screen must be launched with the json extra.
		if (json != null) {
			bean = GsonUtil.getModel(json, SeatBean.class);
		}
		choose = new ChooseSeatModel(this);
		arrayList.clear();
		mModel = new WallerModel(this);
	}

	@Override
	protected void initListener() {
		setClickListener(R.id.imageView_info_switch);
		setClickListener(R.id.button_ok);
		setClickListener(R.id.layout_left_title_bar);
	}

	@Override
	protected void initData() {
		adapter = new CommonAdapter<String>(getApplication(), null, R.layout.item_seat) {
			@Override
			public void convert(ViewHolder helper, String item) {
				if (item != null) {
					helper.setText(R.id.tv_seat, item);
				}
			}
		};

		listView_info.setAdapter(adapter);
		// The label shows the number of picked seats followed by the ticket counter, starting at
		// 0.
		textView_all_price.setText(arrayList.size() + "张");
		textView_info_title.setText(bean.sceneName);
		mModel.queryseat(bean);
		proressh5(bean);
	}

	private void proressh5(SeatBean seatBean) {
		// The query is built from the bean's date, product, scenic id, screening and area, the
		// locked seats joined by ChooseSeatModel.ListtoString, and the stored token, which is
		// empty when none is saved.
		murl = "http://api.ticketsite.example/appapi/seat/seat" + "?showTime=" + seatBean.date + "&productId=" + seatBean.productId
				+ "&scienicId=" + seatBean.scienicId + "&checkedNum=null&showScreening=" + seatBean.screenings + "&num=1000"
				+ "&seatArea=" + seatBean.area + "&lockSeats=" + choose.ListtoString(seatBean.lockSeats) + "&token="
				+ SharedPreferencesUtil.readString("token", "");
		id_webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Only the initial page URL is allowed to load; every other navigation is consumed
				// here and returns true.
				if (!url.equals(murl)) {
					// The seat page reports picks as navigations: path segment 3 is the action, segment 4 the seat
					String[] parts = new String(url).split("/");
					if (parts.length > 4) {
						ToastUtil.showToast(parts[4]);
						if ("add".equals(parts[3])) {
							if (!hasSeat(parts[4])) {
								arrayList.add(parts[4]);
							}
						} else {
							arrayList.remove(parts[4]);
						}
						adapter.setmDatas(arrayList);
						textView_all_price.setText(arrayList.size() + "张");
					}
					id_webview.stopLoading();
					return true;
				}
				return false;
			}
		});
		id_webview.loadUrl(murl);
	}

	/**
	 * Adopts the given list as arrayList itself, so later picks from the page change that same
	 * list.
	 */
	public void updata(ArrayList<String> seats) {
		this.arrayList = seats;
		textView_all_price.setText(arrayList.size() + "张");
		adapter.setmDatas(seats);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_info_switch:
			if (textView_info_title.getVisibility() == View.VISIBLE) {
				listView_info.setVisibility(View.INVISIBLE);
				textView_info_title.setVisibility(View.INVISIBLE);
			} else {
				listView_info.setVisibility(View.VISIBLE);
				textView_info_title.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.button_ok:
		// Going back through the title bar also returns RESULT_OK with the picks, under the key
		// json on the launching intent.
		case R.id.layout_left_title_bar:
			setResult(RESULT_OK, intent.putStringArrayListExtra("json", arrayList));
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Linear scan comparing each picked seat with equals.
	 */
	private boolean hasSeat(String seat) {
		for (String selected : arrayList) {
			if (seat.equals(selected)) {
				return true;
			}
		}
		return false;
	}
}
