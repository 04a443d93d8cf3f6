/*
 * Built only through the factory, a manager colours the window's status bar and carries the status
 * bar height measured once when it is created.
 */
package com.core.utils;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours the status bar of a translucent-status window.
 */
public class SystemBarTintManager {
	private final Window mWindow;
	private final SystemBarConfig mConfig;

	private SystemBarTintManager(Activity activity) {
		mWindow = activity.getWindow();
		mConfig = new SystemBarConfig(activity);
	}

	/**
	 * Null below Lollipop, where the status bar colour can't be set.
	 */
	public static SystemBarTintManager getTranslucentStatubarInstance(Activity activity) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			return null;
		}
		return new SystemBarTintManager(activity);
	}

	public void setStatusBarTintColor(int color) {
		// The status bar colour is drawn only while the window draws system bar backgrounds, so
		// that flag is added first.
		mWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		mWindow.setStatusBarColor(color);
	}

	public SystemBarConfig getSystemBarConfig() {
		return mConfig;
	}

	public static class SystemBarConfig {
		private final int mStatusBarHeight;

		private SystemBarConfig(Activity activity) {
			// Looks up the framework's status_bar_height dimension by name; a missing resource
			// gives a height of 0.
			int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
			mStatusBarHeight = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
		}

		public int getStatusBarHeight() {
			return mStatusBarHeight;
		}
	}
}
