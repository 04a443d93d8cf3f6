package com.mf.util;

import android.content.Context;
import android.os.Build;

import com.braritia.seller.utils.DeviceUtils;

/**
 * 设备与应用信息, for the request headers, on the program's DeviceUtils
 */
public class ActivityUtil {

	public static String getDeviceName() {
		return Build.MODEL;
	}

	/**
	 * A meta-data value of the application in the manifest; "" if there is none.
	 */
	public static String getManifest(Context context, String key) {
		String value = DeviceUtils.getAppMetaData(context, key);
		return value == null ? "" : value;
	}

	public static String getVersionCode(Context context) {
		return String.valueOf(DeviceUtils.getVersionCode(context));
	}
}
