/*
 * Settings screen offering change password, cache clearing, about and logout, each registered with
 * setOnClickListener and handled by view id in baseActivityViewOnClick. onCreate shows the current
 * cache size. It also reveals an update notice when the stored newest version code is higher than
 * this build's. Logout goes through a TipDialog confirmation before the session is cleared and
 * login opens.
 */
package com.braritia.seller.activity.person;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import com.braritia.seller.BuildConfig;
import com.braritia.seller.MerchantApplication;
import com.braritia.seller.R;
import com.braritia.seller.activity.MFBaseActivity;
import com.braritia.seller.activity.user.LoginActivity;
import com.braritia.seller.constant.MessageActions;
import com.braritia.seller.constant.StatConfig;
import com.braritia.seller.dialog.TipDialog;
import com.braritia.seller.helper.StatHelper;
import com.braritia.seller.preferences.GlobalPreferences;
import com.braritia.seller.utils.DeviceUtils;

/**
 * 名称：设置主界面
 */
public class SettingActivity extends MFBaseActivity {
    private TextView mClear;
    /**
     * Confirmation dialog created once in onCreate and reused for each logout tap.
     */
    private TipDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTopBarContentView(R.layout.activity_setting);
        setTitle(R.string.setting);
        setStatusBarColor(getResources().getColor(R.color.home_title_bar));

        setOnClickListener(R.id.tv_change_psd);
        setOnClickListener(R.id.tr_clear);
        setOnClickListener(R.id.tr_about);
        setOnClickListener(R.id.tv_logout);

        mClear = (TextView) bindView(R.id.tv_clear);
        // Formatter.formatFileSize turns the cache size into readable units for the label.
        mClear.setText(Formatter.formatFileSize(this, DeviceUtils.getCacheSize(this)));

        TextView update = (TextView) bindView(R.id.tv_update_info);
        GlobalPreferences sp = new GlobalPreferences(this);
        // compare the newest known version with this build's version code
        boolean needUpdate = sp.getNewVersionCode() > BuildConfig.VERSION_CODE;
        // The notice is only made visible here, never hidden, so it keeps its layout visibility
        // when no newer version is known.
        if (needUpdate) {
            update.setVisibility(View.VISIBLE);
        }

        mDialog = new TipDialog(this);
    }

    /**
     * Without a UserInfo in the application, this shows the token error toast and opens login
     * instead. Otherwise it starts the screen normally, not for a result.
     */
    public static void start(Activity activity) {
        if (MerchantApplication.getInstance().getUserInfo() == null) {
            MerchantApplication.getInstance().toastMessage(R.string.token_error);
            LoginActivity.noLoginStart(activity);
        } else {
            Intent intent = new Intent(activity, SettingActivity.class);
            activity.startActivity(intent);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void baseActivityViewOnClick(View view) {
        switch (view.getId()) {
            case R.id.tv_change_psd:
                StatHelper.clickEvent(StatConfig.Shezhi_changyongxx_xiugaimima);
                EditPsdActivity.start(this);
                break;

            case R.id.tr_clear:
                StatHelper.clickEvent(StatConfig.Shezhi_qingchuhc);
                DeviceUtils.clearCache(this);
                // After clearing, the label is set to a fixed zero text instead of measuring the
                // cache again.
                mClear.setText("0.00B");
                break;

            case R.id.tr_about:
                AboutActivity.start(this);
                break;

            // The dialog's cancel button has no listener. The confirm button logs out, sends
            // "exit" through MessageActions, opens login and finishes this screen.
            case R.id.tv_logout:
                mDialog.setTitle("小贴士");
                mDialog.setMessage("你确定不是手滑了么？");
                mDialog.show();
                mDialog.setOkBtnText("确认退出", new TipDialog.AlertClickListener() {
                    @Override
                    public void click(TipDialog dialog, View view) {
                        MerchantApplication.getInstance().logOut();
                        MessageActions.send("exit");
                        LoginActivity.logSuccessGotoMain(SettingActivity.this);
                        finish();
                    }
                });
                mDialog.setCancelBtnText("我手滑了", null);
                break;
        }
    }
}
