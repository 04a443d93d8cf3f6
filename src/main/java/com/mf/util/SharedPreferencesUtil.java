/*
 * Reads and writes string and boolean settings through OldPreferences. Each call builds a new
 * OldPreferences from AppApplication.getAppContext(), so nothing is cached here and the
 * application context must exist before any call.
 */
package com.mf.util;

import com.mf.application.AppApplication;
import com.braritia.seller.preferences.OldPreferences;

/**
 * 本地存储, in the old version's settings file that the program reads through OldPreferences.
 */
public class SharedPreferencesUtil {

	private static OldPreferences preferences() {
		return new OldPreferences(AppApplication.getAppContext());
	}

	public static void saveString(String key, String value) {
		preferences().setString(key, value);
	}

	public static String readString(String key, String defValue) {
		return preferences().getString(key, defValue);
	}

	public static void saveBoolean(String key, boolean value) {
		preferences().setBool(key, value);
	}

	public static boolean readBoolean(String key, boolean defValue) {
		return preferences().getBool(key, defValue);
	}
}
