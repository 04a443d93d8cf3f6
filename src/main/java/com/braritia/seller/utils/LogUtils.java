/*
 * Each wrapper checks BuildConfig.DEBUG before calling android.util.Log, so the three methods
 * share one tag and one gate.
 */
package com.braritia.seller.utils;

import android.util.Log;

import com.braritia.seller.BuildConfig;

/**
 * Logs under the tag "merchant" in debug builds only.
 */
public class LogUtils {
    private static final String TAG = "merchant";

    public static void i(String msg) {
        if (BuildConfig.DEBUG) {
            // String.valueOf turns a null message into the text "null" before it reaches Log.
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        if (BuildConfig.DEBUG) {
            Log.e(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg, Throwable tr) {
        if (BuildConfig.DEBUG) {
            Log.e(TAG, String.valueOf(msg), tr);
        }
    }
}
