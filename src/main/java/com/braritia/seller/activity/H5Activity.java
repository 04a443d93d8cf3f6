/*
 * Hosts an H5Fragment that loads the given URL under the app's top bar, with an optional confirm
 * button that closes the screen.
 */
package com.braritia.seller.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.braritia.seller.R;
import com.braritia.seller.fragment.H5Fragment;

/**
 * 加载H5
 */
public class H5Activity extends MFBaseActivity {
    private String title;

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity. A null title is sent as an
     * empty string, which leaves other setTitle calls free to set the title.
     */
    public static void start(Context context, String title, String url, boolean isShowBottomBtn){
        Intent intent = new Intent(context, H5Activity.class);
        if(!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("title", title==null?"":title);
        intent.putExtra("url", url);
        intent.putExtra("isShowBottomBtn", isShowBottomBtn);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        title = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("url");
        // The button is shown when the extra is absent.
        boolean isShowBottomBtn = getIntent().getBooleanExtra("isShowBottomBtn", true);

        setTopBarContentView(R.layout.activity_h5);
        mFragmentUtils.replaceFragment(R.id.fl_content, H5Fragment.getFragment(url));

        // Calls super directly, because the override below ignores titles whenever a non-empty
        // title was passed in.
        super.setTitle(title);
        setStatusBarColor(getResources().getColor(R.color.home_title_bar));

        View bottomBtn = setOnClickListener(R.id.bt_confirm);
        if (isShowBottomBtn){
            bottomBtn.setVisibility(View.VISIBLE);
        }else{
            bottomBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        if (TextUtils.isEmpty(this.title)){
            super.setTitle(title);
        }
    }

    @Override
    protected void baseActivityViewOnClick(View v) {
        switch (v.getId()){
            case R.id.bt_confirm:
                finish();
                break;
        }
    }
}
