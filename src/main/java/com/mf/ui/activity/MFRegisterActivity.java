/*
 * Provides the new-user registration screen, which collects a username, phone number, verification
 * code, password and password confirmation. Server-facing work goes to MFRegisterModel: the
 * username repeat check, the code request and the final submission. The activity itself does two
 * things. It checks the username locally when that field loses focus, and it tracks two toggles,
 * password visibility and terms acceptance. Submission goes through the title bar's right text
 * button, and the terms flag must be set for it to reach the model.
 */
package com.mf.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mf.framework.base.BaseActivity;
import com.mf.model.MFRegisterModel;
import com.mf.util.ToastUtil;
import com.braritia.seller.R;

public class MFRegisterActivity extends BaseActivity {
    private EditText edit_phone, edit_password, edit_ensure_password, edit_code;
    private EditText ed_username;
    private Button btn_next;
    /**
     * True means the password is shown in plain text and the icon is the open eye; each tap on
     * pass_eye swaps the icon and transformation first, then flips this flag.
     */
    private boolean eye = false;
    /**
     * Terms-acceptance flag; it starts true, so submission is allowed until the user unticks
     * tv_check.
     */
    private boolean rule = true;
    private TextView txt_getCode, tv_service, pass_eye, tv_check,tv_tip;
    private MFRegisterModel registerModel;

    @Override
    protected void initView() {
        setContentView(R.layout.mf_activity_register);
        ed_username = (EditText) findViewById(R.id.ed_username);
        edit_phone = (EditText) findViewById(R.id.ed_mobile);
        edit_code = (EditText) findViewById(R.id.ed_code);
        edit_password = (EditText) findViewById(R.id.ed_password);
        edit_ensure_password = (EditText) findViewById(R.id.ed_ensurepassword);
        txt_getCode = (TextView) findViewById(R.id.tv_getcode);
        btn_next = (Button) findViewById(R.id.bt_next);
        tv_service= (TextView) findViewById(R.id.tv_service);
        tv_tip= (TextView) findViewById(R.id.tv_tip);
        pass_eye = (TextView) findViewById(R.id.pass_eye);
        tv_check = (TextView) findViewById(R.id.tv_check);
        // The right title-bar text button is the submit action; its clicks arrive in onClick under
        // textView_right_title_bar.
        setTitleBarRightTextButton("下一步", this);
    }

    @Override
    protected void initListener() {
        txt_getCode.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        tv_service.setOnClickListener(this);
        pass_eye.setOnClickListener(this);
        tv_check.setOnClickListener(this);
        setTitleBarLeftTextButton("取消", this);
    }

    @Override
    protected void initData() {
        // Created before the focus listener below is attached, because that listener calls
        // registerModel.isRepeat.
        registerModel = new MFRegisterModel(this);
        setTitleName("新用户注册");
        ed_username.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus clears any earlier tip. On losing focus, an empty name or one
                // shorter than 6 characters shows an error. For example, "abc12" (5 chars) shows
                // the length message, while "abc123" goes to the model's repeat check; no upper
                // length limit is enforced here.
                if (hasFocus) {
                    tv_tip.setVisibility(View.GONE);
                } else {
                    String name = MFRegisterActivity.this.ed_username.getText().toString();
                    if (TextUtils.isEmpty(name)) {
                        nameError("用户名不能为空");
                    } else {
                        if (name.length() < 6) {
                            nameError("请填写6-12位字母、数字");
                        }else{
                            registerModel.isRepeat(name,"repeat");
                        }
                    }


                }


            }
        });
    }


    /**
     * Public so code outside this activity can show a username message; it makes the tip visible
     * with the given text.
     */
    public void nameError(String error) {
        tv_tip.setVisibility(View.VISIBLE);
        tv_tip.setText(error);

    }

    /**
     * Shows the fixed "username already exists" message in the same tip view that nameError uses.
     */
    public void nameRepeat(){
        tv_tip.setVisibility(View.VISIBLE);
        tv_tip.setText("用户名已存在，请直接登录或重新输入");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_left_title_bar:
                finish();
                break;
            case R.id.textView_right_title_bar:
                String username = ed_username.getText().toString();
                String phone = edit_phone.getText().toString();
                String code = edit_code.getText().toString();
                String password = edit_password.getText().toString();
                String ensure_password = edit_ensure_password.getText().toString();
                // Only the terms flag is checked here; every field check is left to
                // registerModel.next.
                if(!rule){
                    ToastUtil.showToast("请阅读并接受《票之家服务条款》");
                    return;
                }
                registerModel.next(username, phone, code, password, ensure_password);
                break;
            case R.id.tv_getcode:
                String phone_num = edit_phone.getText().toString();
                String name =ed_username.getText().toString();
                // The model gets the code TextView itself, along with the phone number and
                // username read at tap time.
                registerModel.getCode(phone_num, txt_getCode,name);
                break;
            case R.id.pass_eye:
                if (eye) {
                    pass_eye.setBackgroundResource(R.drawable.eye_close);
                    edit_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    // Changing the transformation method can move the cursor, so the selection is
                    // put back at the end of the text.
                    edit_password.setSelection(edit_password.getText().toString().length());
                } else {
                    pass_eye.setBackgroundResource(R.drawable.eye_open);
                    edit_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    edit_password.setSelection(edit_password.getText().toString().length());
                }
                edit_password.postInvalidate();
                eye = !eye;
                break;
            case R.id.tv_service:
                startActivity(new Intent(this,PzjServiceTipActivity.class));
                break;
            case R.id.tv_check:

                // The icon shows the state after the toggle: when rule is currently true it
                // becomes unchecked, and then rule flips to false.
                if (rule) {
                    tv_check.setBackgroundResource(R.drawable.uncheck);
                }else{
                    tv_check.setBackgroundResource(R.drawable.checked);
                }

                rule = !rule;
                break;

        }
    }
}
