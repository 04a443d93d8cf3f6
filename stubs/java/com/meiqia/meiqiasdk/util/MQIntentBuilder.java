// Replacement for the Meiqia SDK: only what this program calls.
package com.meiqia.meiqiasdk.util;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

/**
 * Builds the intent that opens the chat screen. The client info has no chat to go to and is
 * dropped.
 */
public class MQIntentBuilder {
    private Intent intent;

    public MQIntentBuilder(Context context, Class<?> conversationActivity) {
        intent = new Intent(context, conversationActivity);
    }

    public MQIntentBuilder setClientInfo(HashMap<String, String> clientInfo) {
        return this;
    }

    public Intent build() {
        return intent;
    }
}
