// Replacement for the WeChat OpenSDK: only what this program calls.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

import java.util.ArrayList;
import java.util.List;

/**
 * WeChat is not installed here, so nothing can be sent, unless a test has set it installed: then
 * it takes every request into {@link #sent}.
 */
public class WXAPIFactory {
    private static boolean installed;
    /** The requests WeChat took, in order. */
    public static final List<BaseReq> sent = new ArrayList<>();

    /** Tests only: whether WeChat is installed for the following calls. */
    public static void setInstalled(boolean isInstalled) {
        installed = isInstalled;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean isWXAppInstalled() {
                return installed;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (installed) {
                    sent.add(req);
                }
                return installed;
            }
        };
    }
}
