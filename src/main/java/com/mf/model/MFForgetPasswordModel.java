/*
 * Drives the forgot-password flow: getCode sends an SMS code and starts a 120-second resend
 * countdown, next checks the code, and checkName matches a login name to the phone, each reply
 * opening the next screen from onResult by tag. Phone, code, login name and the isOnly flag are
 * kept in fields between these calls and passed on as intent extras. getCode must run first on the
 * same instance, since it sets the TextView the countdown writes to and the isOnly value that next
 * uses to choose a screen.
 */
package com.mf.model;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.mf.framework.base.BaseActivity;
import com.mf.framework.base.BaseModel;
import com.mf.ui.activity.FgtPsUsernameActivity;
import com.mf.ui.activity.MFResetPasswordActivity;
import com.mf.util.GsonUtil;
import com.mf.util.ToastUtil;
import com.mf.util.VerifyCheck;
import com.braritia.seller.R;

import java.util.HashMap;

public class MFForgetPasswordModel extends BaseModel {
    private BaseActivity context;
    private String phone;
    private String code;
    private String username;
    private String isonly;
    private TimeCount timecount;
    private TextView tv;
    private String mphone="";
    public MFForgetPasswordModel(BaseActivity context) {
        this.context = context;
        // One timer of 120000 ms ticking each second, built once and restarted on every successful
        // send.
        timecount = new TimeCount(120000, 1000);// 构造CountDownTimer对象
    }

    public void getCode(String name, String phonenum, TextView t) {
        tv = t;
        if (TextUtils.isEmpty(phonenum)) {
            ToastUtil.showToast(R.string.input_mobile);
        } else if (!VerifyCheck.isMobilePhoneVerify(phonenum)) {
            ToastUtil.showToast(R.string.input_mobile_right);
        }else{

            phone=phonenum;
            HashMap<String, Object> params = new HashMap<>();
            params.put("method", "sendCodeWithMobile");
            params.put("tel", phonenum);
            params.put("loginName", name);
            params.put("type", "1");
            mphone=phonenum;
            // Tag "send" routes the reply to the countdown branch in onResult; nothing is sent
            // when the phone is empty or fails the format check, only a toast is shown.
            request(context, "http://api.ticketapp.example/appapi/bapi", params, "send");
        }
    }
    public void checkName(String isonly, String code, String phone,String name){
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast("姓名不能为空");
        }else if(name.length()<6){
            ToastUtil.showToast("请输入正确的用户名");
        }else{
            HashMap<String, Object> params = new HashMap<>();
            params.put("method", "isMatching");
            params.put("tel", phone);
            params.put("loginName", name);
            username=name;
            this.phone=phone;
            this.code=code;
            // These values are stored now because the "exitname" reply passes them all to the
            // reset screen.
            this.isonly=isonly;
            request(context, "http://api.ticketapp.example/appapi/bapi", params, "exitname");
        }
    }
    /**
     * Uses the caller's tag; a tag other than the three cases in onResult gets no handling here
     * beyond the base class.
     */
    public void isRepeat(String name,String tag){
        username=name;
        HashMap<String, Object> params = new HashMap<>();
        params.put("method", "existName");
        params.put("loginName", name);
        request(context, "http://api.ticketapp.example/appapi/bapi", params, tag);
    }
    public void next(String phonenum, String code) {
        if (TextUtils.isEmpty(phonenum)) {
            ToastUtil.showToast(R.string.input_mobile);
        } else if (!VerifyCheck.isMobilePhoneVerify(phonenum)) {
            ToastUtil.showToast(R.string.input_mobile_right);
        } else if (TextUtils.isEmpty(code)) {
            ToastUtil.showToast(R.string.input_code);
        } else {
            phone = phonenum;
            this.code = code;
            HashMap<String, Object> params = new HashMap<>();
            params.put("method", "checkCode");
            params.put("mobile", phone);
            params.put("code", code);
            request(context, "http://api.ticketapp.example/appapi/bapi", params, "check");

        }

    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            tv.setTextColor(context.getResources().getColor(com.braritia.seller.R.color.text_color_orange));
            tv.setText("获取验证码");
            tv.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Integer division drops the remainder, so 45600 ms left shows as 45.
            tv.setText(millisUntilFinished / 1000 + "秒后重新获取");
        }
    }

    @Override
    public void onStart(String url, String tag) {
        super.onStart(url, tag);
    }

    @Override
    public void onSuccess(String url, String result, String tag) {
        super.onSuccess(url, result, tag);
    }

    @Override
    protected void onResult(String url, String result, String tag) {
        super.onResult(url, result, tag);
        switch (tag) {
            case "send":
                // The button view is greyed and made unclickable until onFinish restores it.
                tv.setTextColor(context.getResources().getColor(R.color.text_color_light_gray));
                tv.setClickable(false);
                timecount.start();
                HashMap<String, String> map = GsonUtil.getModel(result, new TypeToken<HashMap<String, String>>() {
                }.getType());
                // isOnly from the reply decides the next screen in the "check" branch.
                isonly = map.get("isOnly");
                ToastUtil.showToast("短信验证码已发送");
                break;
            case "check":
                Intent intent;
                // Only "0" leads straight to the reset screen; any other value, including null
                // when no send reply was seen, goes to the login-name screen first.
                if ("0".equals(isonly)) {
                    intent = new Intent(context, MFResetPasswordActivity.class);
                } else {
                    intent = new Intent(context, FgtPsUsernameActivity.class);
                }
                intent.putExtra("isOnly", isonly);
                intent.putExtra("phone", phone);
                intent.putExtra("code", code);
                context.startActivity(intent);

                break;
            case "exitname":
                // Reaches the reset screen once the login name has been matched, carrying the
                // fields stored in checkName.
                Intent intent1 = new Intent(context, MFResetPasswordActivity.class);
                intent1.putExtra("phone", phone);
                intent1.putExtra("code", code);
                intent1.putExtra("username", username);
                intent1.putExtra("isOnly", isonly);
                context.startActivity(intent1);
                break;
        }
    }

    @Override
    public void onFail(String url, Object error, String tag) {
        super.onFail(url, error, tag);
    }

    @Override
    public void onEnd(String url, String tag) {
        super.onEnd(url, tag);
    }
}
