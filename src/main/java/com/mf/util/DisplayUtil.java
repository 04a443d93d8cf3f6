package com.mf.util;

import android.content.Context;

import com.braritia.seller.utils.DeviceUtils;
import com.mf.application.AppApplication;

/**
 * dp与px换算, on the program's DeviceUtils
 */
public class DisplayUtil {

	public static int dip2px(float dip, Context context) {
		return DeviceUtils.dip2px(context, dip);
	}

	public static int px2dip(float px, Context context) {
		return DeviceUtils.px2dip(context, px);
	}

	/**
	 * 屏幕密度比例, e.g. 3 on an xxhdpi screen
	 */
	public static float getBili() {
		return AppApplication.getAppContext().getResources().getDisplayMetrics().density;
	}
}
