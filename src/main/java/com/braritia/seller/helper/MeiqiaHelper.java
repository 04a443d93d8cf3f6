/*
 * Opens the customer-chat screen with the signed-in merchant's name and phone attached. The static
 * initMeiqia sets up the chat SDK with the application context.
 */
package com.braritia.seller.helper;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.meiqia.core.callback.OnInitCallback;
import com.meiqia.meiqiasdk.util.MQConfig;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;
import com.braritia.seller.MerchantApplication;
import com.braritia.seller.activity.MeiqiaActivity;
import com.braritia.seller.info.UserInfo;

import java.util.HashMap;

public class MeiqiaHelper {
    private Context context;

    public MeiqiaHelper(Context context) {
        this.context = context;
    }

    public void gotoMeiQia() {
        gotoMessage();
    }

    private void gotoMessage() {
        UserInfo userInfo = MerchantApplication.getInstance().getUserInfo();
        // Fallback values used when no user is signed in, so the chat always receives both the
        // name and tel fields.
        String userName = "游客";
        String userTelephone = "unknow";
        if (userInfo != null) {
            userName = userInfo.name;
            userTelephone = userInfo.mobile;
        }
        HashMap<String, String> clientInfo = new HashMap<>();
        clientInfo.put("name", userName);
        clientInfo.put("tel", userTelephone);
        // The builder is given MeiqiaActivity as the screen to launch and attaches the client info
        // to the intent.
        Intent intent = new MQIntentBuilder(context, MeiqiaActivity.class)
                .setClientInfo(clientInfo)
                .build();
        context.startActivity(intent);
    }

    public static void initMeiqia() {
        MQConfig.init(MerchantApplication.getInstance(), "YOUR_MEIQIA_APP_KEY", new OnInitCallback() {
            @Override
            public void onSuccess(String clientId) {
                // Both outcomes are only logged, at error level; nothing retries a failed init.
                Log.e("merchant", "init meiqia success");
            }

            @Override
            public void onFailure(int code, String message) {
                Log.e("merchant", "init meiqia error:" + message);
            }
        });
    }

}
