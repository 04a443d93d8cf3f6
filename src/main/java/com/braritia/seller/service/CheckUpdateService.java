/*
 * Runs an app update check each time the service is started, through an AppUpdateHelper built on
 * an HttpUtils created in onCreate. The synchronized isRun flag lets only one check be in flight,
 * so start requests that arrive during a check are dropped. The callback clears the flag on error
 * or completion. It then acts on the server result by opening UpdateActivity, storing the version
 * and broadcasting "has_new_version", or removing the stored version when no body came back.
 */
package com.braritia.seller.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.lorlalia.http.HttpUtils;
import com.braritia.seller.activity.UpdateActivity;
import com.braritia.seller.apientity.home.CheckAppUpdateResEntity;
import com.braritia.seller.constant.MessageActions;
import com.braritia.seller.helper.AppUpdateHelper;
import com.braritia.seller.preferences.GlobalPreferences;

public class CheckUpdateService extends Service {


    private HttpUtils httpUtils;

    private AppUpdateHelper appUpdateHelper;

    private boolean isRun = false;

    @Override
    public void onCreate() {
        super.onCreate();
        httpUtils = new HttpUtils("check update");
        appUpdateHelper = new AppUpdateHelper(httpUtils, checkUpdateCallBack);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the HttpUtils instance made in onCreate, which the helper uses for its request.
        httpUtils.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        checkAppVersion();
        return super.onStartCommand(intent, flags, startId);
    }


    private synchronized void checkAppVersion() {
        if (!isRun){
            // The flag is set before the request starts and is only cleared by checkError or
            // checkEnd, so a check that never calls back would block every later check.
            isRun = true;
            appUpdateHelper.checkUpdate();
        }
    }

    private synchronized void checkAppVersionEnd() {
        isRun = false;
    }


    private AppUpdateHelper.CheckUpdateCallBack checkUpdateCallBack = new AppUpdateHelper.CheckUpdateCallBack() {
        @Override
        public void startCheck() {

        }

        @Override
        public void checkError() {
            checkAppVersionEnd();
        }

        @Override
        public void checkEnd(CheckAppUpdateResEntity checkAppUpdateResEntity) {
            // The flag is cleared before the result is handled, so a start request arriving during
            // this handling may begin a new check.
            checkAppVersionEnd();
            if (checkAppUpdateResEntity != null && checkAppUpdateResEntity.responseBody != null) {
                if (checkAppUpdateResEntity.responseBody.forceUpdate == 1) {
                    //是否强制升级 0 否 1 是 2 可选
                    UpdateActivity.start(CheckUpdateService.this, checkAppUpdateResEntity);
                } else if (checkAppUpdateResEntity.responseBody.forceUpdate == 0) {

                    // Here the version is stored and broadcast on every check without comparing
                    // codes; forceUpdate values other than 0, 1 and 2 fall through and do nothing.
                    GlobalPreferences globalPreferences = new GlobalPreferences(CheckUpdateService.this);
                    globalPreferences.setNewVersion(checkAppUpdateResEntity);
                    MessageActions.send("has_new_version");
                } else if (checkAppUpdateResEntity.responseBody.forceUpdate == 2) {
                    GlobalPreferences globalPreferences = new GlobalPreferences(CheckUpdateService.this);
                    // Optional updates prompt once per version: with server code 12 and stored 11
                    // the activity opens and 12 is saved, and the next check with 12 stored does
                    // nothing.
                    if (checkAppUpdateResEntity.responseBody.versionCode > globalPreferences.getNewVersionCode()) {
                        globalPreferences.setNewVersion(checkAppUpdateResEntity);
                        MessageActions.send("has_new_version");
                        UpdateActivity.start(CheckUpdateService.this, checkAppUpdateResEntity);
                    }
                }

            } else {
                // A null entity or null body clears any saved version.
                GlobalPreferences preferences = new GlobalPreferences(CheckUpdateService.this);
                preferences.removeVersion();
            }
        }
    };
}
