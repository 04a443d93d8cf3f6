/*
 * Edits a combined ticket that has a date picker only. initDate builds one date view and attaches
 * a listener that checks each picked date before storing it.
 */
package com.mf.ui.activity.orderprocess.editorder;

import com.mf.ui.myview.CiceroneDateView;

import java.util.Calendar;
import java.util.Locale;

/**
 * 联票之风景区和导游(无场次)
 */
public class EOIUnionCCActivity extends EditOrderInfoActivity {

	private CiceroneDateView ciceroneDateView1;

	@Override
	public void initDate() {

		ciceroneDateView1 = (CiceroneDateView) createDateLayout(null, TYPE_CICERONE_DATE);
		ciceroneDateView1.setOnContentListener(onDateChangeListener);
	}

	private CiceroneDateView.OnDateChangeListener onDateChangeListener = new CiceroneDateView.OnDateChangeListener() {

		@Override
		public void onDateChange(CiceroneDateView v, int isRight, int year,
				int month, int day) {
			String date = year + "-" + month + "-" + day;
			// isRight 1 or 2 means the date is out of range, so only a toast is shown and the
			// ticket date stays unchanged; 0 accepts the date.
			switch (isRight) {
			case 1:
				showToast("请选择" + date + ",或" + date + "之前的时间！");
				break;
			case 2:
				showToast("请选择" + date + ",或" + date + "之后的时间！");
				break;
			case 0:
				Calendar ca = Calendar.getInstance(Locale.CHINA);
				// Calendar months are zero-based, so picker month 5 becomes 4, while the stored
				// string keeps the one-based value, e.g. month 5 and day 3 end in -5-3.
				ca.set(year, month - 1, day);
				ciceroneDateView1.setScenicDate(ca);
				model.getTicketBean().setDate(date);
				break;
			}
		}
	};

}
