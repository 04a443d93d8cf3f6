/*
 * Password change form. The title bar's save button runs check, which tests the old, new and
 * confirmation entries in order. The first failure shows a toast; if all pass, check calls
 * CorrectPsd on the model. toLogin shows a success toast and closes the screen.
 */
package com.mf.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.mf.framework.base.BaseActivity;
import com.mf.model.CorrectPsdModel;
import com.mf.util.ToastUtil;
import com.braritia.seller.R;

public class ChangePasswordActivity extends BaseActivity {
    private EditText ed_password, ed_newpassword, bt_confirm;
    private CorrectPsdModel cm;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_change_password);
        ed_password = (EditText) findViewById(R.id.ed_password);
        ed_newpassword = (EditText) findViewById(R.id.ed_newpassword);
        bt_confirm = (EditText) findViewById(R.id.bt_confirm);
        cm = new CorrectPsdModel(this);
    }

    @Override
    protected void initListener() {
        setTitleBarRightTextButton("保存", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                check();
            }
        });
    }

    private void check() {
        // Entries are trimmed first, so spaces around a password are ignored and a spaces-only
        // entry counts as empty.
        String psd = ed_password.getText().toString().trim();
        String newpad = ed_newpassword.getText().toString().trim();
        String confirm = bt_confirm.getText().toString().trim();
        if (TextUtils.isEmpty(psd)) {
            showToast("请输入旧的密码");
        } else if (TextUtils.isEmpty(newpad)) {
            showToast("请输入新的密码");
        } else if (newpad.length() < 6) {
            showToast("请输入6-20位字母、数字");
        } else if (TextUtils.isEmpty(confirm) || !newpad.equals(confirm)) {
            showToast("确认密码与新密码不一致，请重新输入");
        } else {
            cm.CorrectPsd(psd, newpad, "111");
        }
    }

    @Override
    protected void initData() {
        setTitleName("修改密码");
    }

    @Override
    public void onClick(View v) {
    }

    public void toLogin() {
        ToastUtil.showToast("修改成功");
        finish();
    }

}
