/*
 * Sends a change-password request with the old and new password under the caller's tag, shows a
 * toast when the reply code is "10003", and hands the result back to ChangePasswordActivity to go
 * to the login screen.
 */
package com.mf.model;

import com.mf.framework.base.BaseActivity;
import com.mf.framework.base.BaseBean;
import com.mf.framework.base.BaseModel;
import com.mf.ui.activity.ChangePasswordActivity;
import com.mf.util.GsonUtil;
import com.mf.util.ToastUtil;

import java.util.HashMap;

public class CorrectPsdModel extends BaseModel {

    private BaseActivity context;

    public CorrectPsdModel(BaseActivity context) {
        this.context = context;
    }

    public void CorrectPsd(String now, String newPassword, String tag) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("method", "updatePassword");
        params.put("oldPasswd", now);
        params.put("password", newPassword);
        request(context, "http://api.ticketapp.example/appapi/bapi", params, tag);
    }

    @Override
    public void onStart(String url, String tag) {
        super.onStart(url, tag);
    }

    @Override
    public void onSuccess(String url, String result, String tag) {
        super.onSuccess(url, result, tag);
        // The reply is parsed as a BaseBean only to read its code; other codes show nothing here.
        BaseBean base = GsonUtil.getModel(result, BaseBean.class);
        if (base.getCode().equals("10003")) {
            ToastUtil.showToast("旧的密码不正确，请重新输入");
        }
    }

    @Override
    public void onFail(String url, Object error, String tag) {
        super.onFail(url, error, tag);
    }

    @Override
    protected void onResult(String url, String result, String tag) {
        // After the base handling, the stored activity is cast to ChangePasswordActivity, so the
        // model must be built with that screen or the cast throws.
        super.onResult(url, result, tag);
        ((ChangePasswordActivity)context).toLogin();

    }

    @Override
    public void onEnd(String url, String tag) {
        super.onEnd(url, tag);
    }
}
