/*
 * Second step of the password-reset flow: start() packs phone, code and isOnly into the intent,
 * onCreate reads them back and hands them to ForgetPasswordFragment2, shown in fl_content. The
 * screen finishes itself when a message event with action "forget_password_success" arrives.
 * ForgotPasswordActivity listens for the same action, so one success event closes both steps.
 */
package com.braritia.seller.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.braritia.seller.R;
import com.braritia.seller.activity.MFBaseActivity;
import com.braritia.seller.constant.MessageActions;
import com.braritia.seller.fragment.ForgetPasswordFragment2;

/**
 * 【修改密码】修改密码输入密码页
 *
 */
public class ForgotPassword2Activity extends MFBaseActivity {


    /**
     * The extra keys must match the ones read in onCreate; any argument may be null and reaches
     * the fragment as null.
     */
    public static void start(Context context, String phone, String code, String isOnly) {
        Intent intent = new Intent(context, ForgotPassword2Activity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("code", code);
        intent.putExtra("isOnly", isOnly);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keeps the keyboard hidden at launch and resizes the window when it opens, so the fields
        // stay visible above it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        super.onCreate(savedInstanceState);
        setTopBarContentView(R.layout.activity_forgetpassword);
        setTitle(R.string.forgetpassword_title);
        setStatusBarColor(getResources().getColor(R.color.home_title_bar));
        String phone = getIntent().getStringExtra("phone");
        String code = getIntent().getStringExtra("code");
        String isOnly = getIntent().getStringExtra("isOnly");
        // Any missing extra comes back from getStringExtra as null.
        mFragmentUtils.replaceFragment(R.id.fl_content, ForgetPasswordFragment2.getForgetPasswordFragment(phone, code, isOnly));
    }

    @Override
    protected void messageOnRecv(MessageActions.MessageEvent event) {
        if ("forget_password_success".equals(event.getAction())) {
            finish();
        }
    }
}
