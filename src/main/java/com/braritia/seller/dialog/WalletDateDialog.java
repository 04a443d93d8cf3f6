/*
 * Bottom dialog for picking a year and month, from MIN_YEAR/MIN_MONTH up to the current month
 * taken from MerchantApplication's clock. initData builds one YearData per selectable year with
 * its allowed month range. yearChange refills the shared months list that the month wheel's
 * adapter displays. Scrolling the year wheel or calling show re-runs yearChange, so the month
 * wheel shows the selected year's range. Confirm turns the two wheel positions back into a year
 * and month and reports them to the listener given to the constructor.
 */
package com.braritia.seller.dialog;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import chs.com.dateselecter.wheelview.OnWheelScrollListener;
import chs.com.dateselecter.wheelview.WheelView;
import chs.com.dateselecter.wheelview.adapter.NumericWheelAdapter;
import chs.com.dateselecter.wheelview.adapter.StringWheelAdapter;

import com.braritia.seller.MerchantApplication;
import com.braritia.seller.R;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

public class WalletDateDialog extends BaseBottomDialog {
	private final int MIN_YEAR = 2016 ;
	private final int MIN_MONTH = 6 ;
	private OnResultListener onResultListener ;
	private WheelView yearWheelView ;
	private WheelView monthWheelView ;
	private List<YearData> years = new LinkedList<>() ;
	/**
	 * Months of the selected year; kept as the same list instance because monthAdapter holds this
	 * reference.
	 */
	private List<Integer> months = new LinkedList<>() ;
	private StringWheelAdapter monthAdapter ;
	
	public WalletDateDialog(Context context, OnResultListener onResultListener) {
		super(context);
		this.onResultListener = onResultListener ;
		setContentView(R.layout.dialog_wallet_date);
		setupViews();
		initData();
	}

	private void setupViews() {
		setOnClickListener(R.id.cancel_button);
		setOnClickListener(R.id.confirm_button);
		yearWheelView = (WheelView) bindView(R.id.wv_year) ;
		yearWheelView.setDrawLine(false);
		yearWheelView.addScrollingListener(yearOnWheelScrollListener);
		monthWheelView = (WheelView) bindView(R.id.wv_month) ;
		monthWheelView.setDrawLine(false);
	}

	private void initData() {
		//可选范围：2016年06月至当前年月
		Calendar cal1 = Calendar.getInstance();
		cal1.setTimeInMillis(MerchantApplication.getInstance().getCurrentTimeMillis());
		//当前日期
		int cyear = cal1.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so 1 is added to get 1 to 12.
		int cmonth = cal1.get(Calendar.MONTH) + 1;
		NumericWheelAdapter yearAdapter ;
		// Example with cyear 2018 and cmonth 3: years gets MIN_YEAR with months 6 to 12, 2017 with
		// 1 to 12, and 2018 with 1 to 3, and the adapter spans MIN_YEAR to 2018, one label per
		// entry. If cyear is before MIN_YEAR, only MIN_YEAR with month MIN_MONTH is offered.
		if(cyear < MIN_YEAR){
			years.add(new YearData(MIN_YEAR, MIN_MONTH, MIN_MONTH)) ;
			yearAdapter = new NumericWheelAdapter(getContext(), MIN_YEAR, MIN_YEAR);
		}else if(cyear == MIN_YEAR){
			years.add(new YearData(MIN_YEAR, MIN_MONTH, cmonth)) ;
			yearAdapter = new NumericWheelAdapter(getContext(), MIN_YEAR, MIN_YEAR);
		}else{
			years.add(new YearData(MIN_YEAR, MIN_MONTH, 12)) ;
			for(int year = 2017; year < cyear; year++){
				years.add(new YearData(year, 1, 12)) ;
			}
			years.add(new YearData(cyear, 1, cmonth)) ;
			yearAdapter = new NumericWheelAdapter(getContext(), MIN_YEAR, cyear);
		}
		yearAdapter.setTextColor(0xFF000000);
		yearWheelView.setViewAdapter(yearAdapter);
		// Months are shown zero-padded to two digits, e.g. 6 as 06.
		monthAdapter = new StringWheelAdapter(getContext(), months) {
			@Override
			protected CharSequence getItemText(int index) {
				
				return String.format("%02d", months.get(index));
			}
		} ;
		monthAdapter.setTextColor(0xFF000000);
		monthWheelView.setViewAdapter(monthAdapter);
	}

	private OnWheelScrollListener yearOnWheelScrollListener = new OnWheelScrollListener() {
		
		@Override
		public void onScrollingStarted(WheelView wheel) {
			
		}
		
		@Override
		public void onScrollingFinished(WheelView wheel) {
			YearData yearData = years.get(wheel.getCurrentItem()) ;
			yearChange(yearData) ;
			// A newly selected year can have fewer months; e.g. index 8 in a full year exceeds the
			// 3 months of a year ending at month 3, so the wheel resets to 0.
			if(monthWheelView.getCurrentItem() >= monthAdapter.getItemsCount()) {			
				monthWheelView.setCurrentItem(0);
			}
		}
	};

	@Override
	protected ViewGroup.LayoutParams getDialogParams() {
		DisplayMetrics dm = getContext().getResources().getDisplayMetrics() ;
		int w = dm.widthPixels ;
		ViewGroup.LayoutParams mDilaogParams = new ViewGroup.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT) ;
		return mDilaogParams;
	}

	@Override
	protected void baseDialogOnClick(View view) {
		switch (view.getId()) {
		case R.id.cancel_button:
			dismiss() ;
			break;
		case R.id.confirm_button:
			YearData yearData = years.get(yearWheelView.getCurrentItem()) ;
			// The month wheel index is an offset from the year's minMonth: with minMonth 6 and
			// index 2 the result is month 8.
			int month = monthWheelView.getCurrentItem() + yearData.minMonth ;
			onResultListener.onResult(yearData.year, month) ;
			dismiss() ;
			break ;
		default:
			break;
		}
	}
	
	public void show() {
		show(0, 0);
	}

	/**
	 * The dialog is shown first, then the wheels are positioned. An unmatched year, including the
	 * 0 passed by show(), falls back to the first YearData. Because years holds one entry per year
	 * from MIN_YEAR with no gaps, year minus MIN_YEAR is that entry's wheel index. A month below
	 * minMonth, including 0, selects the first month.
	 */
	public void show(int year, int month) {
		super.show();
		YearData cYearData = null ;
		for (YearData yearData : years) {
			if(yearData.year == year) {
				cYearData = yearData ;
				break ;
			}
		}
		if(cYearData == null) {
			cYearData = years.get(0) ;
		}
		yearWheelView.setCurrentItem(cYearData.year - MIN_YEAR);
		yearChange(cYearData) ;
		if(month >= cYearData.minMonth) {
			monthWheelView.setCurrentItem(month - cYearData.minMonth) ;
		}else {
			monthWheelView.setCurrentItem(0) ;
		}
	}
	
	/**
	 * Fills months with every month from minMonth to maxMonth inclusive, e.g. 6 to 12 gives seven
	 * entries.
	 */
	private void yearChange(YearData yearData) {
		months.clear();
		for (int i = yearData.minMonth; i <= yearData.maxMonth; i ++) {
			months.add(i) ;
		}
		monthAdapter.notifyDataSetChanged() ;
	}
	
	protected class YearData{
		public int year;
		public int minMonth;
		public int maxMonth;
		
		public YearData(int year, int minMonth, int maxMonth) {
			this.year = year;
			this.minMonth = minMonth;
			this.maxMonth = maxMonth;
		}
	};
	
	public interface OnResultListener {
		public void onResult(int year, int month) ;
	}
}
