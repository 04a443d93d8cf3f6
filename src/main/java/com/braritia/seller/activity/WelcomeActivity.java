/*
 * Runs the launch sequence: checks connectivity, optionally lets the user pick a server
 * environment, tries to log in again with saved credentials, then shows a one-time guide animation
 * before moving on. When stored user info exists, init logs in asynchronously, and the result only
 * decides whether jump targets the main screen or login. Both paths end in showGifRunnable, which
 * either plays the guide or posts nextRunnable at once. nextRunnable clicks the hidden jump view,
 * whose click handler starts the update-check service, opens MainActivity after a successful login
 * and otherwise hands off to LoginActivity, then finishes.
 */
package com.braritia.seller.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.android.volley.VolleyError;
import com.lorlalia.http.BaseRequest;
import com.lorlalia.http.HttpUtils;
import com.braritia.seller.MerchantApplication;
import com.braritia.seller.R;
import com.braritia.seller.activity.home.MainActivity;
import com.braritia.seller.activity.user.LoginActivity;
import com.braritia.seller.api.user.LoginApi;
import com.braritia.seller.apientity.user.LoginReqEntity;
import com.braritia.seller.apientity.user.LoginResEntity;
import com.braritia.seller.constant.GlobalConstant;
import com.braritia.seller.dialog.EnvironmentDailog;
import com.braritia.seller.dialog.TipDialog;
import com.braritia.seller.helper.MeiqiaHelper;
import com.braritia.seller.info.UserInfo;
import com.braritia.seller.preferences.GlobalPreferences;
import com.braritia.seller.preferences.OldPreferences;
import com.braritia.seller.service.CheckUpdateService;
import com.braritia.seller.utils.NetWorkUtils;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class WelcomeActivity extends MFBaseActivity {
    /**
     * Minimum splash time, in milliseconds, before the guide step runs.
     */
    private final long SHOW_GIF_DELAYMILLIS = 1000;

    private View jumpView;
    private GifImageView mGifImageView;
    private GifDrawable gifDrawable;

    /**
     * jump starts as JUMP_LOGIN and changes only when the auto-login response arrives.
     */
    private final int JUMP_LOGIN = 1, JUMP_MAIN = 2;
    private int jump = JUMP_LOGIN;
    private HttpUtils mHttpUtils;
    private long oncreate_time;

    private Handler mHandler = new Handler();
    /**
     * Goes through the jump view's click so the timed and manual advance share one guarded path.
     */
    private Runnable nextRunnable = new Runnable() {
        @Override
        public void run() {
            jumpView.performClick();
        }
    };

    private Runnable showGifRunnable = new Runnable() {
        @Override
        public void run() {
            GlobalPreferences mGlobalPreferences = new GlobalPreferences(WelcomeActivity.this);
            // Shown only once: the flag is cleared before display, so a GIF that fails to load is
            // not retried on a later launch.
            if (mGlobalPreferences.isShowGuide()) {
                mGlobalPreferences.setIsShowGuide(false);
                jumpView.setVisibility(View.VISIBLE);
                try {
                    gifDrawable = new GifDrawable(getResources(), R.drawable.guide);
                    getWindow().setBackgroundDrawable(null);
                    mGifImageView.setImageDrawable(gifDrawable);
                    mGifImageView.setVisibility(View.VISIBLE);
                    // The guide plays for 7000 ms unless the user taps jump or presses back first;
                    // a load error shortens the wait to 1000 ms.
                    mHandler.postDelayed(nextRunnable, 7000);
                } catch (Throwable e) {
                    mHandler.postDelayed(nextRunnable, 1000);
                }
            } else {
                mHandler.post(nextRunnable);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        setStatusBarColor(Color.parseColor("#19000000"));

        // Start time the login callback uses to keep the splash up for SHOW_GIF_DELAYMILLIS
        // overall.
        oncreate_time = System.currentTimeMillis();

        jumpView = setOnClickListener(R.id.iv_jump);
        jumpView.setVisibility(View.GONE);
        mGifImageView = (GifImageView) findViewById(R.id.gif);
        mGifImageView.setVisibility(View.GONE);

        // Without a network the flow stops at the dialog, which opens Wi-Fi settings and finishes
        // when dismissed.
        if (!NetWorkUtils.isNetworkAvailable(this)) {
            setNetworkDialog();
        } else {
            // Builds whose service type is not "online" ask for an environment first; init waits
            // until that dialog is dismissed.
            if (!"online".equals(GlobalConstant.getMetaDataServiceType(this))) {
                EnvironmentDailog environmentDailog = new EnvironmentDailog(this);
                environmentDailog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        init();
                    }
                });
                environmentDailog.show();
            } else {
                init();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the HTTP helper, which exists only when auto-login was attempted.
        if (mHttpUtils != null) {
            mHttpUtils.onDestroy();
        }
        if (gifDrawable != null) {
            // Recycle errors are ignored because the activity is being destroyed anyway.
            try {
                gifDrawable.recycle();
            } catch (Throwable e) {
            }
        }
    }

    @Override
    protected synchronized void baseActivityViewOnClick(View view) {
        if (view.isEnabled()) {
            view.setEnabled(false);
            switch (view.getId()) {
                case R.id.iv_jump:
                    //启动service
                    startService(new Intent(this, CheckUpdateService.class));
                    // JUMP_MAIN is set only after a successful auto-login response.
                    if (jump == JUMP_MAIN) {
                        startActivity(new Intent(this, MainActivity.class));
                    } else {
                        LoginActivity.logSuccessGotoMain(this);
                    }
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back advances only while the guide is showing; otherwise it is ignored, so the splash
        // cannot be left during login.
        if (jumpView.getVisibility() == View.VISIBLE) {
            jumpView.performClick();
        }
    }

    /**
     * Empty so a token_error broadcast during startup does not open login from the splash.
     */
    @Override
    protected void tokenErrorGotoLogin() {
    }

    @Override
    protected boolean hasFinishAnima() {
        return false;
    }

    private void init() {
        //启动美洽
        MeiqiaHelper.initMeiqia();
        //重新登录
        UserInfo userInfo = MerchantApplication.getInstance().getUserInfo();
        // Falls back to credentials kept in OldPreferences when the application holds no user.
        if (userInfo == null) {
            userInfo = new OldPreferences(this).getOldUserInfo();
        }

        if (userInfo == null) {
            // With no saved user, login is skipped and the guide step follows with jump left at
            // JUMP_LOGIN.
            mHandler.postDelayed(showGifRunnable, SHOW_GIF_DELAYMILLIS);
        } else {
            //自动登录
            mHttpUtils = new HttpUtils("login");
            LoginReqEntity reqBean = new LoginReqEntity();
            reqBean.username = userInfo.loginName;
            reqBean.password = userInfo.loginPassword;
            LoginApi mLoginApi = new LoginApi(mLoginListener);
            mLoginApi.setReqEntity(reqBean);
            mHttpUtils.asynchronizedRequest(mLoginApi);
        }
    }

    private BaseRequest.RequestListener<LoginResEntity> mLoginListener = new BaseRequest.RequestListener<LoginResEntity>() {
        @Override
        public void onResponseInThread(LoginResEntity response) {

        }

        @Override
        public void onResponse(LoginResEntity response) {
            if (response.isSuccess()) {
                jump = JUMP_MAIN;
            } else {
                jump = JUMP_LOGIN;
            }
            // Remaining splash time: e.g. a response 300 ms after onCreate waits 700 ms more,
            // while one after 1500 ms gives a negative value and runs at once.
            long t = SHOW_GIF_DELAYMILLIS - (System.currentTimeMillis() - oncreate_time);
            if (t > 0) {
                mHandler.postDelayed(showGifRunnable, t);
            } else {
                mHandler.post(showGifRunnable);
            }
        }

        @Override
        public void onRequestError(VolleyError error) {
            // A failed login request is treated as a network problem and ends in the same Wi-Fi
            // settings dialog.
            setNetworkDialog();
        }
    };

    /**
     * The dialog cannot be cancelled with back or an outside tap. Its dismiss listener opens Wi-Fi
     * settings and then finishes in every case, even when no settings screen can be started.
     */
    private void setNetworkDialog() {
        TipDialog tipDialog = new TipDialog(this);
        tipDialog.setMessage(R.string.net_work_error_tip);
        tipDialog.setOkBtnText(R.string.ok_btn, null);
        tipDialog.setCancelable(false);
        tipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(intent);
                } catch (Exception e) {
                } finally {
                    finish();
                }
            }
        });
        tipDialog.show();
    }
}
