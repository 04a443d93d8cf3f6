/*
 * Web page fragment that adds a back-key handler which walks the page history, and lets page
 * scripts open the phone dialer through an object named jsObject.
 */
package com.braritia.seller.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import com.braritia.seller.utils.LogUtils;

public class WeShopH5Fragment extends H5Fragment {
    public static WeShopH5Fragment getFragment(String url) {
        LogUtils.i(url);
        WeShopH5Fragment mH5Fragment = new WeShopH5Fragment();
        Bundle mBundle = new Bundle();
        // The page URL travels in the fragment arguments under the key url.
        mBundle.putString("url", url);
        mH5Fragment.setArguments(mBundle);
        return mH5Fragment;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View view = super.createView(inflater, container);
        getWebView().addJavascriptInterface(new JsInterface(), "jsObject");
        return view;
    }

    // 拦截返回键
    public boolean onBackPressed() {
        // Returns true only when the web view stepped back, so the caller can fall back to its own
        // back handling when there is no page history.
        boolean customBack = false;
        if (getWebView().canGoBack()) {
            getWebView().goBack();
            customBack = true;
        }
        return customBack;
    }

    class JsInterface {

        @JavascriptInterface
        public void makeCall(String phone) {
            // ACTION_DIAL only fills the number into the dialer; the user still places the call.
            Intent intent = new Intent();
            //系统默认的action，用来打开默认的电话界面
            intent.setAction(Intent.ACTION_DIAL);
            //需要拨打的号码
            intent.setData(Uri.parse("tel:".concat(phone)));
            startActivity(intent);
        }
    }
}
