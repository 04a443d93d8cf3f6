package com.mf.util;

import android.view.View;

/**
 * 控件工具
 */
public class ViewUtil {

	/**
	 * A view id not used by any layout
	 */
	public static int getViewId() {
		return View.generateViewId();
	}
}
