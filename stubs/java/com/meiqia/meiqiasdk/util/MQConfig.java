// Replacement for the Meiqia SDK: only what this program calls.
package com.meiqia.meiqiasdk.util;

import android.content.Context;

import com.meiqia.core.MQManager;
import com.meiqia.core.callback.OnInitCallback;

/**
 * The chat service can't be reached from here, so init always fails (as MQManager.init).
 */
public class MQConfig {

    public static void init(Context context, String appKey, OnInitCallback callback) {
        MQManager.init(context, appKey, callback);
    }
}
