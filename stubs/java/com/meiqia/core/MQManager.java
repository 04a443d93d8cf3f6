// Replacement for the Meiqia SDK: only what this program calls.
package com.meiqia.core;

import android.content.Context;

import com.meiqia.core.callback.OnClientInfoCallback;
import com.meiqia.core.callback.OnInitCallback;

import java.util.Map;

/**
 * The chat service can't be reached from here, so init and sending client info always fail.
 */
public class MQManager {
    private static final MQManager INSTANCE = new MQManager();

    public static void init(Context context, String appKey, OnInitCallback callback) {
        if (callback != null) {
            callback.onFailure(-1, "Meiqia chat is not available here");
        }
    }

    public static MQManager getInstance(Context context) {
        return INSTANCE;
    }

    public void setClientInfo(Map<String, String> clientInfo, OnClientInfoCallback callback) {
        if (callback != null) {
            callback.onFailure(-1, "Meiqia chat is not available here");
        }
    }
}
