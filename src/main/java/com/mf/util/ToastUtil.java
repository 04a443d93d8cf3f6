/*
 * Shows short toasts through the application context, so a caller needs no activity; one overload
 * takes the text itself, the other a string resource id.
 */
package com.mf.util;

import android.widget.Toast;

import com.mf.application.AppApplication;

/**
 * 提示
 */
public class ToastUtil {

	public static void showToast(String msg) {
		Toast.makeText(AppApplication.getAppContext(), msg, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(int resId) {
		Toast.makeText(AppApplication.getAppContext(), resId, Toast.LENGTH_SHORT).show();
	}
}
