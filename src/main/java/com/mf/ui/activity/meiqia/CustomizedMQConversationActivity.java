/*
 * Opens the Meiqia chat screen and, after the inherited onCreate has run, initializes the Meiqia
 * client. When initialization succeeds, it sends the stored account name and phone number as
 * client info. When it fails, it shows a short toast. The loaded-data hook is overridden with an
 * empty body, so nothing extra runs when conversation data arrives.
 */
package com.mf.ui.activity.meiqia;

import android.os.Bundle;
import android.widget.Toast;

import com.meiqia.core.MQManager;
import com.meiqia.core.callback.OnClientInfoCallback;
import com.meiqia.core.callback.OnInitCallback;
import com.meiqia.meiqiasdk.activity.MQConversationActivity;
import com.meiqia.meiqiasdk.model.Agent;
import com.mf.util.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 美洽自定义聊天界面
 */

public class CustomizedMQConversationActivity  extends MQConversationActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the inherited conversation screen is already built when
        // initialization starts.
        initMeiQia();
    }

    @Override
    protected void onLoadDataComplete(MQConversationActivity activity, Agent agent) {

    }

    /**
     * 美洽初始化
     */
    private void initMeiQia(){
        MQManager.init(this, "YOUR_MEIQIA_APP_KEY", new OnInitCallback() {
            @Override
            public void onSuccess(String clientId) {
                // Client info is sent only from the init success callback, so setClientInfo never
                // runs before init has reported success. Each key is read with an empty-string
                // default.
                Map<String, String> map = new HashMap<String, String>();
                map.put("name", SharedPreferencesUtil.readString("account_name", "").toString());
                map.put("tel", SharedPreferencesUtil.readString("userTel", "").toString());
                MQManager.getInstance(CustomizedMQConversationActivity.this).setClientInfo(map, new OnClientInfoCallback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFailure(int code, String message) {
                    }
                });
            }

            @Override
            public void onFailure(int code, String message) {
                Toast.makeText(CustomizedMQConversationActivity.this,"初始化失败",Toast.LENGTH_SHORT).show();
            }
        });
    }
}
