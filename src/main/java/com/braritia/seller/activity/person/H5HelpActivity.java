/*
 * Shows a web page in an H5Fragment under a title bar. A right-side text button logs a stat click
 * and opens customer-service chat through MeiqiaHelper.
 */
package com.braritia.seller.activity.person;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.braritia.seller.R;
import com.braritia.seller.activity.MFBaseActivity;
import com.braritia.seller.constant.StatConfig;
import com.braritia.seller.fragment.H5Fragment;
import com.braritia.seller.helper.MeiqiaHelper;
import com.braritia.seller.helper.StatHelper;

public class H5HelpActivity extends MFBaseActivity {

    private String title;

    /**
     * A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity. A null title is
     * stored as an empty string.
     */
    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, H5HelpActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("title", title == null ? "" : title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("url");
        setTopBarContentView(R.layout.activity_h5);
        mFragmentUtils.replaceFragment(R.id.fl_content, H5Fragment.getFragment(url));
        // Calls super directly, because the override below ignores titles whenever the launch
        // title is non-empty.
        super.setTitle(title);
        setStatusBarColor(getResources().getColor(R.color.home_title_bar));
        // The confirm button is hidden, so its finish branch runs only if the button is shown
        // again.
        setOnClickListener(R.id.bt_confirm).setVisibility(View.GONE);
        mRightTextView.setText(R.string.my_service);
        mRightTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setTitle(CharSequence title) {
        if (TextUtils.isEmpty(this.title)) {
            super.setTitle(title);
        }
    }

    @Override
    protected void onTopBarRightViewClick() {
        StatHelper.clickEvent(StatConfig.Dingdanxq_kefu);
        MeiqiaHelper helper = new MeiqiaHelper(this);
        helper.gotoMeiQia();
    }

    @Override
    protected void baseActivityViewOnClick(View v) {
        switch (v.getId()) {
            case R.id.bt_confirm:
                finish();
                break;
        }
    }

}
