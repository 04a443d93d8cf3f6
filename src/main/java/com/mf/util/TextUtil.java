package com.mf.util;

import android.text.TextUtils;

import java.text.DecimalFormat;

/**
 * 金额与文字
 */
public class TextUtil {

	/**
	 * 保留两位小数: 25 gives "25.00"
	 */
	public static String get2Double(double d) {
		return new DecimalFormat("0.00").format(d);
	}

	/**
	 * An amount given as text with two decimals: "12.5" gives "12.50", null or "" gives "0.00".
	 */
	public static String get2format(String s) {
		return get2Double(Double.parseDouble(isnull(s)));
	}

	/**
	 * An amount that may be missing: null or "" gives "0.00", so it can always be parsed.
	 */
	public static String isnull(String s) {
		return TextUtils.isEmpty(s) ? "0.00" : s;
	}

	/**
	 * A count that may be missing: null or "" gives "0".
	 */
	public static String isnum(String s) {
		return TextUtils.isEmpty(s) ? "0" : s;
	}

	/**
	 * 是否全是汉字 (and not empty)
	 */
	public static boolean isChinese(String s) {
		return s != null && s.matches("[\\u4e00-\\u9fa5]+");
	}
}
