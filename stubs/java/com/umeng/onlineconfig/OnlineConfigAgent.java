// Replacement for the Umeng online configuration SDK: only what the old version (com.mf) calls.
package com.umeng.onlineconfig;

import android.content.Context;

/**
 * There is no online configuration here: updates bring no data (the listener is never told) and
 * every parameter reads "".
 */
public class OnlineConfigAgent {
    private static final OnlineConfigAgent INSTANCE = new OnlineConfigAgent();

    public static OnlineConfigAgent getInstance() {
        return INSTANCE;
    }

    public void setDebugMode(boolean debug) {
    }

    public void setOnlineConfigListener(UmengOnlineConfigureListener listener) {
    }

    public void updateOnlineConfig(Context context) {
    }

    public String getConfigParams(Context context, String key) {
        return "";
    }
}
