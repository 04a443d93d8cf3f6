// Replacement for the Meiqia SDK: only what this program calls.
package com.meiqia.meiqiasdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.meiqia.meiqiasdk.model.Agent;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;

import java.util.Map;

/**
 * The chat screen: here it only says that the chat is not available, and shows the client info
 * that customer service would get.
 */
public class MQConversationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        StringBuilder text = new StringBuilder("Customer-service chat is not available here.");
        Map<?, ?> clientInfo = (Map<?, ?>) getIntent().getSerializableExtra(MQIntentBuilder.CLIENT_INFO);
        if (clientInfo != null) {
            text.append("\nClient: ").append(clientInfo.get("name")).append(", ").append(clientInfo.get("tel"));
        }
        textView.setText(text);
        setContentView(textView);
    }

    /** Called when the conversation has loaded; no conversation loads here, so never called. */
    protected void onLoadDataComplete(MQConversationActivity activity, Agent agent) {
    }
}
