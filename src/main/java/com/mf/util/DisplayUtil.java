package com.mf.util;

import android.content.Context;

import com.mf.application.AppApplication;

/**
 * dp与px换算
 */
public class DisplayUtil {

	public static int dip2px(float dip, Context context) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int px2dip(float px, Context context) {
		return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * 屏幕密度比例, e.g. 3 on an xxhdpi screen
	 */
	public static float getBili() {
		return AppApplication.getAppContext().getResources().getDisplayMetrics().density;
	}
}
