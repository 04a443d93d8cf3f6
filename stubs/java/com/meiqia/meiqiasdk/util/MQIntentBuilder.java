// Replacement for the Meiqia SDK: only what this program calls.
package com.meiqia.meiqiasdk.util;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

/**
 * Builds the intent that opens the chat screen, with the client info (name, tel, ...) that the
 * chat hands to customer service.
 */
public class MQIntentBuilder {
    /** Extra of the built intent: the client info, a HashMap of strings. */
    public static final String CLIENT_INFO = "clientInfo";
    private Intent intent;

    public MQIntentBuilder(Context context, Class<?> conversationActivity) {
        intent = new Intent(context, conversationActivity);
    }

    public MQIntentBuilder setClientInfo(HashMap<String, String> clientInfo) {
        intent.putExtra(CLIENT_INFO, clientInfo);
        return this;
    }

    public Intent build() {
        return intent;
    }
}
