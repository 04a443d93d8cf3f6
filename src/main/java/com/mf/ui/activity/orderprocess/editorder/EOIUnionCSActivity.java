/*
 * Edits a combined ticket for a scenic spot plus a show. initDate always adds a date picker, whose
 * listener checks each picked date before storing it. It adds the clickable show layout only when
 * the ticket's isCandidate is "0". Clicking that layout opens ChooseSeatActivity with the bean as
 * JSON and the scene id, and the reply replaces the model's bean and refreshes the show labels.
 */
package com.mf.ui.activity.orderprocess.editorder;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mf.model.ScenicSpotModel;
import com.mf.model.bean.TicketBean;
import com.mf.ui.activity.ChooseSeatActivity;
import com.mf.ui.myview.CiceroneDateView;
import com.mf.util.DisplayUtil;
import com.mf.util.GsonUtil;
import com.mf.util.LogUtil;
import com.braritia.seller.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * 联票之风景区和演出
 */
public class EOIUnionCSActivity extends EditOrderInfoActivity {

	private CiceroneDateView ciceroneDateView;

	private View view_union_show;

	private TextView tv_show_date;
	private TextView tv_show_time;
	private TextView tv_show_seat;

	@Override
	public void initDate() {

		ciceroneDateView = (CiceroneDateView) createDateLayout(null, TYPE_CICERONE_DATE);
		ciceroneDateView.setOnContentListener(onDateChangeListener);
		
		LinearLayout.LayoutParams lp=(LinearLayout.LayoutParams) ciceroneDateView.getLayoutParams();
		// Adds a 10dp bottom margin, converted to pixels for this screen, to set the picker apart
		// from the layout after it.
		lp.setMargins(0, 0, 0, DisplayUtil.dip2px(10.0F, this));
		

		// equals is called on the returned value, so isCandidate must be non-null here; any other
		// value leaves view_union_show and the three labels null.
		if (model.getTicketBean().getIsCandidate().equals("0")) {

			view_union_show = createDateLayout(null, TYPE_SHOW_DATE);
			setClickListener(view_union_show);

			tv_show_date = (TextView) view_union_show
					.findViewById(R.id.textView_show_date);
			tv_show_time = (TextView) view_union_show
					.findViewById(R.id.textView_show_time);
			tv_show_seat = (TextView) view_union_show
					.findViewById(R.id.textView_show_seat);

			tv_show_date.setText(model.getTicketBean().getDate());
			tv_show_time.setText("第" + model.getTicketBean().getScreenings()
					+ "场");
			tv_show_seat.setText("已选"
					+ model.getTicketBean().getSeats().size() + "个座位");
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// view_union_show is null when no show layout was built, so this guard skips the
		// seat-picker branch for those tickets.
		if (view_union_show != null) {
			if (v.getId() == view_union_show.getId()) {// 选择场次和座位
				LogUtil.v("选择场次和座位");
				Intent intent = new Intent(this, ChooseSeatActivity.class);
				intent.putExtra("json", GsonUtil.getJson(model.getTicketBean()));
				intent.putExtra("sceneId",
						ScenicSpotModel.bean.getSceneId());
				startActivityForResult(intent, INTENT_REQUEST_CHOOSE_SEAT);
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {// 正常操作
			if (requestCode == INTENT_REQUEST_CHOOSE_SEAT) {
				TicketBean ticketBean = (TicketBean) data
						.getSerializableExtra("bean");
				model.setTicketBean(ticketBean);
				// In this class the request is only sent from the built show layout, so the labels
				// refreshed here have been set.
				tv_show_date.setText(ticketBean.getDate());
				tv_show_time.setText("第"
						+ model.getTicketBean().getScreenings() + "场");
				tv_show_seat.setText("已选" + ticketBean.getSeats().size()
						+ "个座位");
			}
		}
	}

	private CiceroneDateView.OnDateChangeListener onDateChangeListener = new CiceroneDateView.OnDateChangeListener() {
		@Override
		public void onDateChange(CiceroneDateView v, int isRight, int year,
				int month, int day) {
			String date = year + "-" + month + "-" + day;
			// Codes 1 and 2 show a toast naming the limit date; 0 stores the date in both the
			// picker and the ticket.
			switch (isRight) {
			case 1:
				showToast("请选择" + date + ",或" + date + "之前的时间！");
				break;
			case 2:
				showToast("请选择" + date + ",或" + date + "之后的时间！");
				break;
			case 0:
				Calendar ca = Calendar.getInstance(Locale.CHINA);
				// Converts the month to Calendar's zero-based form for the picker; the stored
				// string keeps the one-based number.
				ca.set(year, month - 1, day);
				ciceroneDateView.setScenicDate(ca);
				model.getTicketBean().setDate(date);
				break;
			}
		}
	};

}
