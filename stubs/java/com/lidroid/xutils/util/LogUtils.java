// Replacement for xUtils 2 (com.lidroid.xutils): only what the old version (com.mf) calls.
package com.lidroid.xutils.util;

import android.util.Log;

/**
 * Logs to android.util.Log under the tag "xUtils"; each level can be switched off.
 */
public class LogUtils {
    public static boolean allowD = true;
    public static boolean allowE = true;
    public static boolean allowI = true;
    public static boolean allowV = true;
    public static boolean allowW = true;

    private static final String TAG = "xUtils";

    public static void d(String content) {
        if (allowD) {
            Log.d(TAG, content);
        }
    }

    public static void e(String content) {
        if (allowE) {
            Log.e(TAG, content);
        }
    }

    public static void i(String content) {
        if (allowI) {
            Log.i(TAG, content);
        }
    }

    public static void v(String content) {
        if (allowV) {
            Log.v(TAG, content);
        }
    }

    public static void w(String content) {
        if (allowW) {
            Log.w(TAG, content);
        }
    }
}
