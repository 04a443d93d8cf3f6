/*
 * Validates login input, posts the credentials to the login endpoint, and turns the server's reply
 * into saved session state and navigation. login checks the fields and calls doLogin, which
 * remembers the account name and sends the request through BaseModel.request. The reply reaches
 * onSuccess, which branches on the status code. On the success code, onSuccess stores the server
 * time and token and passes the response body to onResult. onResult routes to the supplement
 * screen or the home screen by checkStatus, then has onLoginSuccess copy the profile fields into
 * SharedPreferences. Every other code ends in a toast or a tip popup.
 */
package com.mf.model;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.mf.framework.base.BaseActivity;
import com.mf.framework.base.BaseBean;
import com.mf.framework.base.BaseModel;
import com.mf.framework.screenpercent.PercentRelativeLayout;
import com.mf.model.bean.MFLoginMessage;
import com.mf.ui.activity.MFForgetPasswordActivity;
import com.mf.ui.activity.MFLoginActivity;
import com.mf.ui.activity.MFRegisterActivity;
import com.mf.ui.activity.MFSupplementActivity;
import com.mf.ui.activity.NewHomeActivity;
import com.mf.ui.myview.TipPopupWindow;
import com.mf.util.GsonUtil;
import com.mf.util.SharedPreferencesUtil;
import com.mf.util.ToastUtil;
import com.braritia.seller.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MFLoginModel extends BaseModel {

    /**
     * Used to build intents, start the next screen and finish itself after login, and as the
     * parent of the tip popup.
     */
    private BaseActivity context;
    /**
     * Set in doLogin before the request goes out and written to preferences in onLoginSuccess, so
     * it holds the name from the most recent request.
     */
    private String account_name;
    /**
     * Token parsed from the latest success reply; it is written to preferences only when
     * non-empty.
     */
    private String token;
    /**
     * Rebuilt on every onSuccess call; the confirm listener dismisses whichever instance is
     * current.
     */
    private TipPopupWindow tipPopupWindow;

    public MFLoginModel(BaseActivity context) {
        this.context = context;
    }


    /**
     * Both minimums are inclusive: a 6-character name or password passes, while 5 characters is
     * rejected.
     */
    private static final int MIN_USERNAME_LENGTH = 6;
    private static final int MIN_PASSWORD_LENGTH = 6;

    /**
     * The checks run in order and stop at the first failure, so only one toast shows; an empty
     * username together with a short password reports only the empty username. Only input that
     * passes every check reaches doLogin.
     */
    public void login(String username, String password) {
        if (TextUtils.isEmpty(username)) {
            ToastUtil.showToast("用户名不能为空");
        } else if (TextUtils.isEmpty(password)) {
            ToastUtil.showToast("密码不能为空");
        } else if (username.length() < MIN_USERNAME_LENGTH) {
            ToastUtil.showToast(R.string.username_length_short);
        } else if (password.length() < MIN_PASSWORD_LENGTH) {
            ToastUtil.showToast(R.string.password_length_short);
        } else {
            doLogin(username, password);
        }
    }

    /**
     * Sends the login call without the checks done in login, so a direct caller skips validation.
     * The fields go out as method, username, password and a fixed type of 1.
     */
    public void doLogin(String name, String pass) {
        account_name = name;
        HashMap<String, Object> params = new HashMap<>();
        params.put("method", "login");
        params.put("username", name);
        params.put("type", "1");
        params.put("password", pass);
        request(context, "http://api.seller-tickets.example/appapi/bapi", params);
    }

    /**
     * Opens password recovery on top of the login screen without finishing it.
     */
    public void forgetpassword() {
        Intent intent = new Intent(context, MFForgetPasswordActivity.class);
        context.startActivity(intent);
    }

    public void register() {

        // Opens registration; the login screen stays underneath.
        Intent intent = new Intent(context, MFRegisterActivity.class);
        context.startActivity(intent);
    }


    @Override
    public void onStart(String url, String tag) {
        super.onStart(url, tag);

    }

    @Override
    public void onSuccess(String url, String data, String tag) {
        // The popup is built before the code is examined, so every popup branch below shares the
        // same title, button text and dismiss listener.
        tipPopupWindow = new TipPopupWindow(context, confirOnClickListener);
        tipPopupWindow.setTitle("提示");
        tipPopupWindow.setUnVisi(2);
        tipPopupWindow.setmConfirmButton("我知道了");
        // A throwaway layout used only as the anchor view for showAtLocation with centre gravity.
        PercentRelativeLayout layout = new PercentRelativeLayout(context);
        // The code string selects exactly one branch; codes not listed fall through to the
        // server's own message.
        BaseBean baseBean = GsonUtil.getModel(data, BaseBean.class);
        if (baseBean.getCode().equals("10000")) {
            //----------------10000表示成功，继续执行。保存服务器当前时间-----------
            SharedPreferencesUtil.saveString("current_time", baseBean.getResponseTime());
            // The response body is serialised back to JSON text so it can be read both by
            // JSONObject here and by Gson in onResult.
            String responseBody = GsonUtil.getJson(baseBean.getResponseBody());
            try {
                JSONObject jsonObject = new JSONObject(responseBody);
                // optString returns an empty string when the key is missing, and the emptiness
                // check below then skips the save.
                token = jsonObject.optString("token").toString();

            } catch (JSONException e) {
                e.printStackTrace();
            }
            //---------------登录后的逻辑操作----------------
            if (!TextUtils.isEmpty(token)) {

                SharedPreferencesUtil.saveString("token", token);
            }
            // This override calls onResult directly and does not call super.onSuccess.
            onResult(url, responseBody, tag);
        } else if (baseBean.getCode().equals("10004")) {
            // Clears the logged-in flag before the login screen is opened again, so the saved
            // state reads as signed out.
            SharedPreferencesUtil.saveBoolean("loginFlag", false);
            Intent intent = new Intent(baseActivity, MFLoginActivity.class);
            baseActivity.startActivity(intent);
            ToastUtil.showToast("token失效请登录");
        } else if (baseBean.getCode().equals("10005")) {
            ToastUtil.showToast("旧密码错误");
        } else if (baseBean.getCode().equals("10006")) {
            ToastUtil.showToast("修改信息失败");
        } else if (baseBean.getCode().equals("10007")) {
            ToastUtil.showToast("上传文件为空");
        } else if (baseBean.getCode().equals("10008")) {
            ToastUtil.showToast("验签失败");
        } else if (baseBean.getCode().equals("99999")) {
            ToastUtil.showToast("已退票");
        } else if (baseBean.getCode().equals("10023")) {
            // Codes 10023, 10026, 10024, 10029 and 10022 each show the shared popup with fixed
            // text instead of a toast; only 10029 also appends the server's message.
            tipPopupWindow.setTip("您的账号还在审核中，审核结果将以短信通知您，请您耐心等待。");
            tipPopupWindow.showAtLocation(layout, Gravity.CENTER, 0, 0);
        } else if (baseBean.getCode().equals("10026")) {
            tipPopupWindow.setTip("很抱歉您没有此APP登录权限，请下载导游魔方APP进行使用。");
            tipPopupWindow.showAtLocation(layout, Gravity.CENTER, 0, 0);
        } else if (baseBean.getCode().equals("10024")) {
            tipPopupWindow.setTip("很抱歉您没有APP登录权限，请直接登录票之家网站www.seller-tickets.example。");
            tipPopupWindow.showAtLocation(layout, Gravity.CENTER, 0, 0);
        } else if (baseBean.getCode().equals("10029")) {
            tipPopupWindow.setTip("很抱歉您的账号未审核通过，原因为：" + baseBean.getMessage() + "请重新进行注册");
            tipPopupWindow.showAtLocation(layout, Gravity.CENTER, 0, 0);
        } else if (baseBean.getCode().equals("10022")) {
            tipPopupWindow.setTip("很抱歉您的账号未审核通过，请您耐心等待。");
            tipPopupWindow.showAtLocation(layout, Gravity.CENTER, 0, 0);
        } else {
            // Any unlisted code shows the message supplied by the server.
            ToastUtil.showToast(baseBean.getMessage());
        }
    }


    /**
     * Reads the field at click time, so it dismisses the popup created by the most recent
     * onSuccess.
     */
    View.OnClickListener confirOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            tipPopupWindow.dismiss();

        }
    };

    @Override
    public void onFail(String url, Object data, String tag) {
        super.onFail(url, data, tag);
        // A network failure only shows a toast; login state and preferences are left as they were.
        ToastUtil.showToast("请求失败！");
    }

    @Override
    protected void onResult(String url, String data, String tag) {
        super.onResult(url, data, tag);
        Log.i("login", "--------------登录成功");
        // Parses the body as flat string pairs; checkStatus, logName, mobile and invitationCode
        // are looked up by key and are null when absent.
        HashMap<String, String> checkInfoMap = GsonUtil.getModel(data, new TypeToken<HashMap<String, String>>() {
        }.getType());
        // issupplement is set true on both paths (the else branch sets it again); ischeak stores
        // the raw checkStatus value.
        SharedPreferencesUtil.saveBoolean("issupplement", true);
        SharedPreferencesUtil.saveString("ischeak", checkInfoMap.get("checkStatus"));
        // A checkStatus of 0 or 2 opens the supplement screen with tag 2 and the account details
        // prefilled. Any other value, including null, opens the home screen. The login activity is
        // finished either way.
        if ("0".equals(checkInfoMap.get("checkStatus")) || "2".equals(checkInfoMap.get("checkStatus"))) {
            Intent intent = new Intent(context, MFSupplementActivity.class);
            intent.putExtra("tag", "2");
            intent.putExtra("loginname", checkInfoMap.get("logName"));
            intent.putExtra("phone", checkInfoMap.get("mobile"));
            intent.putExtra("invitationCode", checkInfoMap.get("invitationCode"));
            context.startActivity(intent);
            context.finish();
        } else{
            SharedPreferencesUtil.saveBoolean("issupplement", true);
            ToastUtil.showToast("登录成功");
            Intent intent = new Intent(context, NewHomeActivity.class);
            context.startActivity(intent);
            context.finish();
        }


        // Called on both paths after navigation is scheduled, so the profile fields are saved
        // whatever checkStatus was.
        onLoginSuccess(data);
    }

    @Override
    public void onEnd(String url, String tag) {
        super.onEnd(url, tag);
    }


    /**
     * 登录成功
     */
    public void onLoginSuccess(String data) {
        Log.i("login", "-result-------------");
        // account_name is the name the user typed, while loginname below is the server's logName;
        // the two are kept under separate keys.
        SharedPreferencesUtil.saveString("account_name", account_name);
        SharedPreferencesUtil.saveBoolean("loginFlag", true);
        // The same body is parsed a second time into MFLoginMessage, and each getter's value is
        // stored under a fixed preference key, so renaming a key here changes what any reader of
        // that key finds.
        MFLoginMessage loginMessage = GsonUtil.getModel(data, MFLoginMessage.class);
        SharedPreferencesUtil.saveString("bund", loginMessage.getBund());
        SharedPreferencesUtil.saveString("company", loginMessage.getDirectCompany());
        SharedPreferencesUtil.saveString("license", loginMessage.getBusinessLicense());
        SharedPreferencesUtil.saveString("guidename", loginMessage.getGuideName());
        SharedPreferencesUtil.saveString("guideIdCard", loginMessage.getGuideIdCard());
        SharedPreferencesUtil.saveString("telphone", loginMessage.getOper_charger_phone());
        SharedPreferencesUtil.saveString("province", loginMessage.getProvince());
        SharedPreferencesUtil.saveString("city", loginMessage.getCity());
        SharedPreferencesUtil.saveString("county", loginMessage.getCounty());
        SharedPreferencesUtil.saveString("address", loginMessage.getAddress());
        SharedPreferencesUtil.saveString("fox", loginMessage.getOper_charger_fox());
        SharedPreferencesUtil.saveString("email", loginMessage.getOper_charger_email());
        SharedPreferencesUtil.saveString("userTel", loginMessage.getMobile());
        SharedPreferencesUtil.saveString("loginname", loginMessage.getLogName());
        SharedPreferencesUtil.saveString("type", loginMessage.getIdentifyType());
        SharedPreferencesUtil.saveString("imageurl", loginMessage.getBusiness_qualification());
        SharedPreferencesUtil.saveString("guideCardNum", loginMessage.getGuideCardNum());
        SharedPreferencesUtil.saveString("corporater", loginMessage.getCorporater());


    }


}
