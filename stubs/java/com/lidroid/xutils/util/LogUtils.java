// Replacement for xUtils 2 (com.lidroid.xutils): only what the old version (com.mf) calls.
package com.lidroid.xutils.util;

import android.util.Log;

/**
 * Logs to android.util.Log under the tag "xUtils"; debug logging can be switched off.
 */
public class LogUtils {
    public static boolean allowD = true;

    private static final String TAG = "xUtils";

    public static void d(String content) {
        if (allowD) {
            Log.d(TAG, content);
        }
    }

    public static void e(String content) {
        Log.e(TAG, content);
    }

    public static void i(String content) {
        Log.i(TAG, content);
    }

    public static void v(String content) {
        Log.v(TAG, content);
    }

    public static void w(String content) {
        Log.w(TAG, content);
    }
}
