/*
 * Asks the server whether a newer build exists for this install and reports the result through
 * CheckUpdateCallBack. The constructor reads the installed version and the channel from manifest
 * meta-data once. checkUpdate calls startCheck, then sends those values with the OS version and
 * device model. The listener then reports through checkEnd, with a response or null, or through
 * checkError.
 */
package com.braritia.seller.helper;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.lorlalia.http.BaseRequest;
import com.lorlalia.http.HttpUtils;
import com.braritia.seller.MerchantApplication;
import com.braritia.seller.api.home.CheckAppUpdateApi;
import com.braritia.seller.apientity.home.CheckAppUpdateReqEntity;
import com.braritia.seller.apientity.home.CheckAppUpdateResEntity;
import com.braritia.seller.utils.DeviceUtils;

public class AppUpdateHelper {
    private HttpUtils httpUtils;
    private CheckUpdateCallBack checkUpdateCallBack;

    public AppUpdateHelper(HttpUtils httpUtils,CheckUpdateCallBack checkUpdateCallBack) {
        this.httpUtils = httpUtils;
        this.checkUpdateCallBack = checkUpdateCallBack;

        versionName = DeviceUtils.getVersionName(MerchantApplication.getInstance());
        versionCode = DeviceUtils.getVersionCode(MerchantApplication.getInstance());

        // The server's channel must equal this value exactly for an update to be offered.
        channel = DeviceUtils.getAppMetaData(MerchantApplication.getInstance(), "BaiduMobAd_CHANNEL") ;
    }

    public void checkUpdate() {

        CheckAppUpdateReqEntity reqEntity = new CheckAppUpdateReqEntity();
        reqEntity.appName = "maiyouweng";
        reqEntity.versionName = versionName;
        reqEntity.versionCode = versionCode;
        reqEntity.channel = channel;
        reqEntity.oSVersion = "android" + android.os.Build.VERSION.RELEASE;
        reqEntity.deviceModel = android.os.Build.MODEL;

        checkUpdateCallBack.startCheck();
        CheckAppUpdateApi api = new CheckAppUpdateApi(CheckAppUpdateListener);
        api.setReqEntity(reqEntity);
        httpUtils.asynchronizedRequest(api);
    }

    /**
     * Field initializers run before the constructor body whatever their position in the class, so
     * this listener already exists when checkUpdate uses it.
     */
    private BaseRequest.RequestListener CheckAppUpdateListener = new BaseRequest.RequestListener<CheckAppUpdateResEntity>() {

        @Override
        public void onResponseInThread(CheckAppUpdateResEntity response) {

        }

        @Override
        public void onResponse(CheckAppUpdateResEntity response) {
            // An update is passed on only when the code is exactly "70000", the server's
            // versionCode is strictly higher, and the server channel is non-empty and equals the
            // local one. For example, installed 12 and server 13 on the same channel gives an
            // update; server 12 gives checkEnd(null).
            if ("70000".equals(response.code) && response.responseBody.versionCode > versionCode && !TextUtils.isEmpty(response.responseBody.channel) && response.responseBody.channel.equals(channel)) {
                checkUpdateCallBack.checkEnd(response);
            } else {
                checkUpdateCallBack.checkEnd(null);
            }
        }

        @Override
        public void onRequestError(VolleyError error) {
            checkUpdateCallBack.checkError();
        }
    };

    private int versionCode;
    private String versionName;
    private String channel;

    public interface CheckUpdateCallBack{
        void checkError();
        void checkEnd(CheckAppUpdateResEntity response);
        void startCheck();
    }
}
