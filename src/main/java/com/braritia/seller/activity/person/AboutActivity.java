/*
 * Shows the about screen: a version label, rows that open the about page and the agreement page in
 * H5Activity, and an update row that appears only when preferences hold a newer version code than
 * the running build. Row taps reach baseActivityViewOnClick through the base activity's click
 * registration, and the update row opens UpdateActivity with update info already cached in
 * GlobalPreferences.
 */
package com.braritia.seller.activity.person;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

import com.lorlalia.http.HttpUtils;
import com.braritia.seller.BuildConfig;
import com.braritia.seller.MerchantApplication;
import com.braritia.seller.R;
import com.braritia.seller.activity.H5Activity;
import com.braritia.seller.activity.MFBaseActivity;
import com.braritia.seller.activity.UpdateActivity;
import com.braritia.seller.activity.user.LoginActivity;
import com.braritia.seller.apientity.home.CheckAppUpdateResEntity;
import com.braritia.seller.constant.GlobalConstant;
import com.braritia.seller.constant.StatConfig;
import com.braritia.seller.helper.StatHelper;
import com.braritia.seller.preferences.GlobalPreferences;

public class AboutActivity extends MFBaseActivity {
    private HttpUtils httpUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout goes into the base activity's top-bar container, so setTitle fills that bar.
        setTopBarContentView(R.layout.activity_about);
        setTitle(R.string.my_about);
        setStatusBarColor(getResources().getColor(R.color.home_title_bar));
        httpUtils = new HttpUtils("Update_Http");
        TextView tv = (TextView) bindView(R.id.tv_version);
        // The label is a fixed prefix followed by the build's version name, so it always matches
        // the installed build.
        tv.setText("卖游翁  v".concat(BuildConfig.VERSION_NAME));
        TableRow tr = (TableRow) bindView(R.id.tr_setting);
        View vLine = bindView(R.id.v_update_line);
        // The update row and its divider are made visible only when the stored version code is
        // strictly greater. For example, stored 12 against build 11 shows them, while stored 11 or
        // 0 leaves the layout's own visibility.
        if (new GlobalPreferences(this).getNewVersionCode() > BuildConfig.VERSION_CODE) {
            tr.setVisibility(View.VISIBLE);
            vLine.setVisibility(View.VISIBLE);
        }
        setOnClickListener(R.id.tv_fuction_info);
        setOnClickListener(R.id.tv_clause);
        setOnClickListener(R.id.tr_setting); //检查更新
    }

    /**
     * Opens this screen only for a logged-in user; with no user info it shows the token error
     * toast and starts the login flow instead.
     */
    public static void start(Activity activity) {
        if (MerchantApplication.getInstance().getUserInfo() == null) {
            MerchantApplication.getInstance().toastMessage(R.string.token_error);
            LoginActivity.noLoginStart(activity);
        } else {
            Intent intent = new Intent(activity, AboutActivity.class);
            activity.startActivity(intent);
        }
    }

    @Override
    protected void baseActivityViewOnClick(View v) {
        switch (v.getId()) {
            case R.id.tv_fuction_info:
                StatHelper.clickEvent(StatConfig.Gerenzx_bibeigj_guanyuwomen);
                String baseUrl = GlobalConstant.getAboutUsUrl();
                // The running version name is appended as a query parameter, so a version of 2.1
                // yields the base URL followed by "?versionName=2.1".
                String url = baseUrl.concat("?versionName=").concat(BuildConfig.VERSION_NAME);
                H5Activity.start(this, "关于", url, false);
                break;
            case R.id.tv_clause:
                H5Activity.start(this, getString(R.string.register_clause), GlobalConstant.getAgreementUrl(), true);
                break;
            case R.id.tr_setting:
                StatHelper.clickEvent(StatConfig.Shezhi_banbenjc);
                GlobalPreferences global = new GlobalPreferences(this); //检查更新
                // Nothing is fetched here; UpdateActivity receives whatever update info was last
                // saved to preferences.
                CheckAppUpdateResEntity update = global.getNewVersionInfo();
                UpdateActivity.start(this, update);
                // Passing 0 for both animations removes the transition animation for the
                // UpdateActivity launch.
                overridePendingTransition(0, 0);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the HttpUtils instance created in onCreate.
        httpUtils.onDestroy();
    }
}
