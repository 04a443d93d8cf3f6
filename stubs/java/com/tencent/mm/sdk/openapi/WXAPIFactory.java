// Replacement for the WeChat OpenSDK: only what this program calls.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.util.ArrayList;
import java.util.List;

/**
 * WeChat is not installed here, so nothing can be sent, unless a test has set it installed: then
 * it takes every request into {@link #sent}, and answers a payment on the app's pay entry screen,
 * unpaid (cancelled) unless a test has set it paid.
 */
public class WXAPIFactory {
    private static boolean installed;
    private static boolean paid;
    /** The requests WeChat took, in order. */
    public static final List<BaseReq> sent = new ArrayList<>();

    /** Tests only: whether WeChat is installed for the following calls. */
    public static void setInstalled(boolean isInstalled) {
        installed = isInstalled;
    }

    /** Tests only: whether the following payments are paid. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean isWXAppInstalled() {
                return installed;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (installed) {
                    sent.add(req);
                    if (req instanceof PayReq) {
                        context.startActivity(new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity")
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("errCode", paid ? 0 : -2));
                    }
                }
                return installed;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (!intent.hasExtra("errCode")) {
                    return false;
                }
                PayResp resp = new PayResp();
                resp.errCode = intent.getIntExtra("errCode", -1);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
