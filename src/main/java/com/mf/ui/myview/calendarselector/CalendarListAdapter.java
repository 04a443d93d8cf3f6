/*
 * Lists a run of days as text rows and tracks either one chosen day or an in/out pair. The
 * constructor fills days with daysOfSelect dates as yyyy-MM-dd, starting today. getView labels
 * each row with its weekday and any in or out mark. Its click handler updates inDay and outDay,
 * redraws every row and reports both days to the listener if one is set.
 */
package com.mf.ui.myview.calendarselector;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mf.util.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 日期列表: one row per day from today. A tap picks the day; with isDouble the first tap picks the
 * start (in) day and the next, on or after it, the end (out) day, and a tap after both starts
 * again. Each pick is reported to OnCalendarDoubleListener.
 */
public class CalendarListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<String> days = new ArrayList<>();
	private String inDay;
	private String outDay;
	private boolean isDouble;
	private OnCalendarDoubleListener listener;

	/**
	 * inDay and outDay must not be null, since the click handler calls isEmpty on them, so pass ""
	 * for no choice; isDouble is unboxed, so a null Boolean throws.
	 */
	public CalendarListAdapter(Context context, int daysOfSelect, String inDay, String outDay, Boolean isDouble) {
		this.context = context;
		this.inDay = inDay;
		this.outDay = outDay;
		this.isDouble = isDouble;
		Calendar calendar = Calendar.getInstance();
		// A daysOfSelect of 0 or less leaves the list empty.
		for (int i = 0; i < daysOfSelect; i++) {
			days.add(DateUtil.getFormatyMd().format(calendar.getTime()));
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
	}

	public void setOnCalendarDoubleListener(OnCalendarDoubleListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return days.size();
	}

	@Override
	public String getItem(int position) {
		return days.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused, so each call resets text, padding, background and listener.
		TextView textView = convertView == null ? new TextView(context) : (TextView) convertView;
		final String day = days.get(position);
		// The day text is parsed back to milliseconds only to name its weekday.
		String text = day + "  " + DateUtil.getWeekDate(DateUtil.getDateIntByString(day));
		// Checked first, so when in and out are the same day, which tapping the start again
		// allows, the row shows only the in mark.
		if (day.equals(inDay)) {
			text += isDouble ? "  开始" : "  已选";
		} else if (day.equals(outDay)) {
			text += "  结束";
		}
		textView.setText(text);
		textView.setPadding(30, 30, 30, 30);
		textView.setBackgroundColor(day.equals(inDay) || day.equals(outDay) ? Color.LTGRAY : Color.TRANSPARENT);
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap starts over in single mode, when there is no start yet, when both ends are
				// set, or when it falls before the start; otherwise it sets the end. With the
				// start on the 10th and no end, tapping the 8th restarts there and tapping the
				// 12th becomes the end. Comparing zero-padded yyyy-MM-dd strings orders them as
				// dates.
				if (!isDouble || inDay.isEmpty() || !outDay.isEmpty() || day.compareTo(inDay) < 0) {
					inDay = day;
					outDay = "";
				} else {
					outDay = day;
				}
				// Redraws all rows so that marks on previously chosen days clear.
				notifyDataSetChanged();
				if (listener != null) {
					listener.onOrder(inDay, outDay);
				}
			}
		});
		return textView;
	}

	public interface OnCalendarDoubleListener {
		void onOrder(String inDay, String outDay);
	}
}
