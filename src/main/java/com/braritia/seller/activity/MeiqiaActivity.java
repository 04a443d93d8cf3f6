/*
 * Wraps the Meiqia chat conversation screen so its status bar and title area use the app's home
 * title-bar colour. It closes with the same slide-out as the app's other screens.
 */
package com.braritia.seller.activity;

import android.os.Bundle;
import android.view.View;

import com.core.utils.SystemBarTintManager;
import com.meiqia.meiqiasdk.activity.MQConversationActivity;
import com.braritia.seller.R;

public class MeiqiaActivity extends MQConversationActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int titleBarColor = getResources().getColor(R.color.home_title_bar);
        SystemBarTintManager mSystemBarTintManager = SystemBarTintManager.getTranslucentStatubarInstance(this);
        // The tint manager can come back null, so the tint is applied only when one is returned.
        if (mSystemBarTintManager != null) {
            mSystemBarTintManager.setStatusBarTintColor(titleBarColor);
        }

        View mTitleRl = findViewById(R.id.title_rl);
        if (mTitleRl != null) {
            mTitleRl.setBackgroundColor(titleBarColor);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the slide-right exit replaces the default transition.
        overridePendingTransition(R.anim.no_move_animation, R.anim.right_out_animation);
    }
}
