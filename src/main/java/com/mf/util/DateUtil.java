package com.mf.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具. Times given as text are in milliseconds (currentime, longToDate) or, from the wallet
 * lists, in seconds (longToDate2, toymdhm).
 */
public class DateUtil {

	/**
	 * 当前时间, in milliseconds
	 */
	public static String currentime() {
		return String.valueOf(System.currentTimeMillis());
	}

	public static SimpleDateFormat getFormatyM() {
		return new SimpleDateFormat("yyyy-MM");
	}

	public static SimpleDateFormat getFormatyMd() {
		return new SimpleDateFormat("yyyy-MM-dd");
	}

	/**
	 * 当前年月, e.g. "2016-05"
	 */
	public static String getCurrendYearMonth() {
		return getFormatyM().format(new Date());
	}

	/**
	 * "yyyy-MM-dd" to milliseconds; 0 if it can't be read.
	 */
	public static long getDateIntByString(String date) {
		try {
			return getFormatyMd().parse(date).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * 星期几 of a time in milliseconds, e.g. "星期一"
	 */
	public static String getWeekDate(long time) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		String[] weeks = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
		return weeks[calendar.get(Calendar.DAY_OF_WEEK) - 1];
	}

	/**
	 * Milliseconds to "yyyy-MM-dd"
	 */
	public static String longToDate(String time) {
		return getFormatyMd().format(new Date(Long.parseLong(time)));
	}

	/**
	 * Seconds to "MM-dd"
	 */
	public static String longToDate2(String time) {
		return new SimpleDateFormat("MM-dd").format(new Date(Long.parseLong(time) * 1000));
	}

	/**
	 * Seconds to "yyyy-MM-dd HH:mm"
	 */
	public static String toymdhm(String time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(time) * 1000));
	}
}
