/*
 * Edits a show ticket. initDate builds one show-date layout, fills its date, session and
 * seat-count labels from the model's ticket bean, and makes it clickable. A click on that layout
 * sends the bean as JSON, plus the scene id, to ChooseSeatActivity. The bean that comes back
 * replaces the model's bean, and the three labels are refreshed from it.
 */
package com.mf.ui.activity.orderprocess.editorder;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mf.model.ScenicSpotModel;
import com.mf.model.bean.TicketBean;
import com.mf.ui.activity.ChooseSeatActivity;
import com.mf.util.GsonUtil;
import com.mf.util.LogUtil;
import com.braritia.seller.R;

/**
 * 演出
 */
public class EOIShowActivity extends EditOrderInfoActivity {

	private View view_union_show;

	private TextView tv_show_date;

	private TextView tv_show_time;

	private TextView tv_show_seat;

	@Override
	public void initDate() {

		// Must run before the findViewById calls below, which look the labels up inside this
		// returned view.
		view_union_show = createDateLayout(null, TYPE_SHOW_DATE);
		setClickListener(view_union_show);

		tv_show_date = (TextView) view_union_show
				.findViewById(R.id.textView_show_date);
		tv_show_time = (TextView) view_union_show
				.findViewById(R.id.textView_show_time);
		tv_show_seat = (TextView) view_union_show
				.findViewById(R.id.textView_show_seat);

		tv_show_date.setText(model.getTicketBean().getDate());
		tv_show_time.setText("第" + model.getTicketBean().getScreenings() + "场");
		// Shows only the count of chosen seats, so a list of three seats gives 已选3个座位.
		tv_show_seat.setText("已选"
				+ model.getTicketBean().getSeats().size() + "个座位");

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == view_union_show.getId()) {// 选择场次和座位
			LogUtil.v("选择场次和座位");
			Intent intent = new Intent(this, ChooseSeatActivity.class);
			intent.putExtra("json", GsonUtil.getJson(model.getTicketBean()));
			intent.putExtra("sceneId", ScenicSpotModel.bean.getSceneId());
			// The request code lets onActivityResult recognise the seat picker's reply.
			startActivityForResult(intent,
					INTENT_REQUEST_CHOOSE_SEAT);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {// 正常操作
			if (requestCode == INTENT_REQUEST_CHOOSE_SEAT) {
				// Reads the picked ticket back under the key "bean"; from here on the model holds
				// this object, not the one sent out as JSON.
				TicketBean ticketBean = (TicketBean) data
						.getSerializableExtra("bean");
				model.setTicketBean(ticketBean);
				tv_show_date.setText(ticketBean.getDate());
				tv_show_time.setText("第"
						+ model.getTicketBean().getScreenings() + "场");
				tv_show_seat.setText("已选" + ticketBean.getSeats().size()
						+ "个座位");
			}
		}
	}

}
