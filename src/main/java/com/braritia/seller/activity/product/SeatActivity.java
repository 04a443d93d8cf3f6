/*
 * Opens a seat-selection screen that hosts WDSeatFragment, built from a URL passed in the intent.
 * start adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, since Android requires it
 * then, and always adds FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.braritia.seller.activity.product;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.braritia.seller.R;
import com.braritia.seller.activity.MFBaseActivity;
import com.braritia.seller.fragment.WDSeatFragment;

public class SeatActivity extends MFBaseActivity{

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, SeatActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTopBarContentView(R.layout.activity_seat);
        setTitle("选择座位");
        setStatusBarColor(getResources().getColor(R.color.home_title_bar));
        // The fragment receives the URL exactly as given to start; it is null if the extra is
        // absent.
        mFragmentUtils.replaceFragment(R.id.fl_content, WDSeatFragment.getFragment(getIntent().getStringExtra("url")));
    }

}
