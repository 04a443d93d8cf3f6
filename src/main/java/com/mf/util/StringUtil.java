package com.mf.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 字符串工具
 */
public class StringUtil {

	/**
	 * Comma-separated text to a list: "北京,上海" gives [北京, 上海], "" gives [].
	 */
	public static ArrayList<String> stringToList(String s) {
		ArrayList<String> list = new ArrayList<String>();
		if (!TextUtils.isEmpty(s)) {
			list.addAll(Arrays.asList(s.split(",")));
		}
		return list;
	}
}
