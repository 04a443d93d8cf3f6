// Replacement for the Umeng online configuration SDK: only what the old version (com.mf) calls.
package com.umeng.onlineconfig;

import org.json.JSONObject;

public interface UmengOnlineConfigureListener {
    void onDataReceived(JSONObject json);
}
