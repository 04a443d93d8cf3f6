/*
 * Hosts the micro shop preview page: start packs a title and a URL into the intent, and onCreate
 * hands the URL to WeShopH5Fragment and shows the title. Back presses go to the fragment first,
 * and setTitle is overridden so that a non-empty launch title is never replaced later.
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
import com.braritia.seller.fragment.WeShopH5Fragment;

/**
 * 微店预览
 */
public class WeShopH5Activity extends MFBaseActivity {

    private WeShopH5Fragment mH5Fragment;
    private String title;

    /**
     * 启动微店预览 Activity
     */
    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, WeShopH5Activity.class);
        // Starting an activity from a context that is not an Activity, such as the application,
        // requires a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (title == null) {
            title = "";
        }
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("url");
        setTopBarContentView(R.layout.activity_h5);
        mH5Fragment = WeShopH5Fragment.getFragment(url);
        mFragmentUtils.replaceFragment(R.id.fl_content, mH5Fragment);
        // Calls the parent directly, because the override below would drop this call whenever the
        // title is non-empty.
        super.setTitle(title);
        setStatusBarColor(getResources().getColor(R.color.home_title_bar));
        ((View) bindView(R.id.bt_confirm)).setVisibility(View.GONE);
    }
    
    @Override
    public void onBackPressed() {
        // The fragment decides first; the activity closes only when the fragment returns false.
        boolean handled = mH5Fragment.onBackPressed();
        if (!handled) {
            super.onBackPressed();
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // With an empty launch title, such as the "" that start puts in place of null, later
        // titles are accepted.
        if (TextUtils.isEmpty(this.title)) {
            super.setTitle(title);
        }
    }
}
