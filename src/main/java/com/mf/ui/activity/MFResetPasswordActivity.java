/*
 * Provides the password-reset screen. initData copies the phone, code, username and isOnly extras
 * from the launching Intent into fields. On confirm, the two password entries and those values go
 * to MFResetPasswordModel.resetPassword. An absent extra is read as null and passed on unchanged.
 */
package com.mf.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.mf.framework.base.BaseActivity;
import com.mf.model.MFResetPasswordModel;
import com.braritia.seller.R;

public class MFResetPasswordActivity extends BaseActivity {
    private EditText edit_newpassword, edit_ensurepassword;
    private Button btn_confirm;
    private MFResetPasswordModel resetPasswordModel;
    private String phone;
    private String code,username,isonly;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_resetpassword);
        edit_newpassword = (EditText) findViewById(R.id.ed_newpassword);
        edit_ensurepassword = (EditText) findViewById(R.id.ed_ensurepassword);
        btn_confirm = (Button) findViewById(R.id.bt_confirm);
    }

    @Override
    protected void initListener() {
        btn_confirm.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        resetPasswordModel = new MFResetPasswordModel(this);
        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");
        code = intent.getStringExtra("code");

        username=intent.getStringExtra("username");
        // The extra key is "isOnly", while the field is named isonly.
        isonly=intent.getStringExtra("isOnly");
        setTitleName("重置密码");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_confirm:
                String password = edit_newpassword.getText().toString();
                String ensure_password = edit_ensurepassword.getText().toString();
                // Argument order is isonly, username, phone, code, new password, confirmation; no
                // validation happens here.
                resetPasswordModel.resetPassword(isonly,username,phone,code, password, ensure_password);
                break;
        }
    }
}
