// Replacement for the Baidu Mobile Stats library: only what this program calls.
package com.baidu.mobstat;

import android.content.Context;

/**
 * Analytics can't be sent from here: every call does nothing.
 */
public class StatService {

    public static void start(Context context) {
    }

    public static void autoTrace(Context context, boolean autoTrace, boolean autoTraceWebView) {
    }

    public static void onEvent(Context context, String eventId, String label, int count) {
    }
}
