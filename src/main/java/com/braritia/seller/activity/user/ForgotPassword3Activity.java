/*
 * Hosts the last step of the password reset. start packs phone, code, isOnly and name into the
 * intent under fixed keys. onCreate reads them back and places ForgetPasswordFragment3, built from
 * those four values, into fl_content. The screen closes itself when a forget_password_success
 * message arrives.
 */
package com.braritia.seller.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.braritia.seller.R;
import com.braritia.seller.activity.MFBaseActivity;
import com.braritia.seller.constant.MessageActions;
import com.braritia.seller.fragment.ForgetPasswordFragment3;

/**
 * 【修改密码】修改密码设置新密码页
 *
 */
public class ForgotPassword3Activity extends MFBaseActivity {


    /**
     * Extras are read back by these exact keys in onCreate. name may be null.
     */
    public static void start(Context context, String phone, String code, String isOnly, String name) {
        Intent intent = new Intent(context, ForgotPassword3Activity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("code", code);
        intent.putExtra("isOnly", isOnly);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate: the keyboard starts hidden and the layout shrinks when it
        // opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        super.onCreate(savedInstanceState);
        setTopBarContentView(R.layout.activity_forgetpassword);
        setTitle(R.string.forgetpassword_title);
        setStatusBarColor(getResources().getColor(R.color.home_title_bar));
        // A missing extra comes back as null and is passed to the fragment as is.
        String phone = getIntent().getStringExtra("phone");
        String code = getIntent().getStringExtra("code");
        String isOnly = getIntent().getStringExtra("isOnly");
        String name = getIntent().getStringExtra("name");
        // All four values go to the fragment unchanged; this activity only hosts it and closes.
        mFragmentUtils.replaceFragment(R.id.fl_content, ForgetPasswordFragment3.getForgetPasswordFragment(phone, code, isOnly, name));
    }

    @Override
    protected void messageOnRecv(MessageActions.MessageEvent event) {
        // Closes this page once the new password is saved.
        if ("forget_password_success".equals(event.getAction())) {
            finish();
        }
    }
}
