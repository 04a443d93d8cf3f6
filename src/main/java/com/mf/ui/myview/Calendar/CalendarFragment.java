/*
 * Shows a CalendarView in a dialog fragment, opened on the date passed to the constructor. Each
 * tapped day is formatted as yyyy-MM-dd and handed to the fragment's own OnDataSetListener, which
 * stores it back in date.
 */
package com.mf.ui.myview.Calendar;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;

import com.mf.util.DateUtil;

/**
 * 日历选择: a month calendar opened on the date given (yyyy-MM-dd); the day tapped goes to
 * OnDataSetListener as yyyy-MM-dd.
 */
public class CalendarFragment extends DialogFragment implements MyOnDataSetListener {
	private String date;

	public CalendarFragment(String date) {
		this.date = date;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		CalendarView calendarView = new CalendarView(getActivity());
		// getDateIntByString returns 0 for text it cannot parse, and this opens the calendar at
		// the epoch.
		calendarView.setDate(DateUtil.getDateIntByString(date));
		calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
			@Override
			public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
				// month comes in zero-based, hence the +1; month 4 and day 9 give "-05-09" after
				// the year, padded to two digits each.
				OnDataSetListener(String.format("%d-%02d-%02d", year, month + 1, dayOfMonth));
			}
		});
		return calendarView;
	}

	@Override
	public void OnDataSetListener(String dateString) {
		date = dateString;
	}
}
