/*
 * First step of the password-reset flow: it shows a fresh ForgetPasswordFragment1 in fl_content,
 * using the same layout and title as the second step.
 */
package com.braritia.seller.activity.user;

import android.os.Bundle;
import android.view.WindowManager;

import com.braritia.seller.R;
import com.braritia.seller.activity.MFBaseActivity;
import com.braritia.seller.constant.MessageActions;
import com.braritia.seller.fragment.ForgetPasswordFragment1;

/**
 * 【修改密码】修改密码手机号输入页
 *
 */
public class ForgotPasswordActivity extends MFBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        super.onCreate(savedInstanceState);
        setTopBarContentView(R.layout.activity_forgetpassword);
        setTitle(R.string.forgetpassword_title);
        setStatusBarColor(getResources().getColor(R.color.home_title_bar));
        mFragmentUtils.replaceFragment(R.id.fl_content, new ForgetPasswordFragment1());
    }

    @Override
    protected void messageOnRecv(MessageActions.MessageEvent event) {
        // Because both reset steps finish on this action, a successful reset closes this screen as
        // well as the second one.
        if ("forget_password_success".equals(event.getAction())) {
            finish();
        }
    }
}
