/*
 * Drives a registration flow against one remote endpoint: it sends an SMS code, then checks the
 * login name for duplicates and verifies the code before opening the supplement screen. getCode
 * validates the name and phone and sends a request tagged "send". next validates every field,
 * keeps phone, code and password in fields, and calls isRepeat with tag "rrepeat". When that
 * duplicate check succeeds, onSuccess sends a "check" request, and onResult for "check" passes the
 * stored fields on as extras. The context is cast to MFRegisterActivity for name errors, and
 * TimeCount relabels the TextView that getCode was given.
 */
package com.mf.model;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.TextView;

import com.mf.framework.base.BaseActivity;
import com.mf.framework.base.BaseBean;
import com.mf.framework.base.BaseModel;
import com.mf.ui.activity.MFLoginActivity;
import com.mf.ui.activity.MFRegisterActivity;
import com.mf.ui.activity.MFSupplementActivity;
import com.mf.util.GsonUtil;
import com.mf.util.LogUtil;
import com.mf.util.SharedPreferencesUtil;
import com.mf.util.ToastUtil;
import com.mf.util.VerifyCheck;
import com.braritia.seller.R;

import java.util.HashMap;

public class MFRegisterModel extends BaseModel {
	/**
	 * Created once in the constructor and started only after a successful "send" reply.
	 */
	private TimeCount timecount;
	/**
	 * Set by getCode; both onResult and TimeCount write to it, so getCode must run before a "send"
	 * reply or a tick arrives.
	 */
	private TextView tv;
	private BaseActivity context;
	private String username;
	/**
	 * Phone number of the latest code request, assigned just before that request goes out.
	 */
	private String mphone = "";
	private String code;
	/**
	 * phone, code and password are stored by next and read later in onSuccess and onResult,
	 * because the check request and the extras are built only after the asynchronous duplicate
	 * check returns.
	 */
	private String phone;
	private String password;
	private String token;
	/**
	 * Applied to both the login name and the password: a 5-character value fails, a 6-character
	 * one passes.
	 */
	private static final int MIN_PASSWORD_LENGTH = 6;
	private boolean repeatName = true;

	public MFRegisterModel(BaseActivity context) {
		this.context = context;
		// 1000 * 60 * 2 = 120000 ms in total with a tick every 1000 ms, so the label counts down
		// in whole seconds.
		timecount = new TimeCount(1000 * 60 * 2, 1000);
	}

	/**
	 * Checks run in order and stop at the first failure; name errors go to the activity, phone
	 * errors to a toast.
	 */
	public void getCode(String phone, TextView tv, String name) {
		this.tv = tv;
		if (TextUtils.isEmpty(name)) {
			((MFRegisterActivity) context).nameError("用户名不能为空");
			return;
		}
		if (name.length() < MIN_PASSWORD_LENGTH) {
			((MFRegisterActivity) context).nameError("请填写6-12位字母、数字");
			return;
		}
		if (TextUtils.isEmpty(phone)) {
			ToastUtil.showToast("手机号码不能为空");
			return;
		}
		if (!VerifyCheck.isMobilePhoneVerify(phone)) {
			ToastUtil.showToast("请输入有效的手机号码");
			return;
		}
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("method", "sendCodeWithMobile");
		params.put("loginName", name);
		params.put("tel", phone);
		mphone = phone;
		// The "send" tag routes a successful reply to the countdown branch of onResult.
		request(context, "http://service.example/appapi/bapi", params, "send");
	}

	/**
	 * The duplicate-name request goes out only when every check passes.
	 */
	public void next(String username, String phone, String code, String password, String ensure_password) {
		if (TextUtils.isEmpty(username)) {
			((MFRegisterActivity) context).nameError("用户名不能为空");
			return;
		}
		if (username.length() < MIN_PASSWORD_LENGTH) {
			((MFRegisterActivity) context).nameError("请填写6-12位字母、数字");
			return;
		}
		if (TextUtils.isEmpty(phone)) {
			ToastUtil.showToast("手机号码不能为空");
			return;
		}
		if (!VerifyCheck.isMobilePhoneVerify(phone)) {
			ToastUtil.showToast("请输入有效的手机号码");
			return;
		}
		if (TextUtils.isEmpty(code)) {
			ToastUtil.showToast("验证码不能为空");
			return;
		}
		if (TextUtils.isEmpty(password)) {
			ToastUtil.showToast(R.string.input_password);
			return;
		}
		if (password.length() < MIN_PASSWORD_LENGTH) {
			ToastUtil.showToast("请填写6-20位字母、数字，不能包含空格和符号");
			return;
		}
		this.phone = phone;
		this.code = code;
		this.password = password;
		isRepeat(username, "rrepeat");
	}

	public void isRepeat(String name, String tag) {
		// Stored so onResult can send it as the "loginname" extra.
		username = name;
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("method", "Sentenced");
		params.put("loginName", name);
		requestNoDialog("http://service.example/appapi/bapi", params, tag);
	}
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Restores the colour and clickability that onResult removed, so the user can ask for
			// a new code.
			tv.setTextColor(context.getResources().getColor(R.color.text_color_orange));
			tv.setText("获取验证码");
			tv.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// For example, 45000 ms left shows "45秒后重新获取".
			tv.setText(millisUntilFinished / 1000 + "秒后重新获取");
		}
	}

	@Override
	public void onStart(String url, String tag) {
		super.onStart(url, tag);
	}

	@Override
	public void onSuccess(String url, String result, String tag) {
		LogUtil.v(result);
		BaseBean base = GsonUtil.getModel(result, BaseBean.class);
		// Only reply code "10000" reaches onResult; every other code ends in a toast, a redirect
		// to login or a name-repeat notice.
		if (base.getCode().equals("10000")) {
			String body = GsonUtil.getJson(base.getResponseBody());

			// After a passing duplicate check, this chains the code verification tagged "check";
			// onResult is still called with "rrepeat", which falls to the default branch.
			if ("rrepeat".equals(tag)) {
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("method", "checkCode");
				params.put("mobile", phone);
				params.put("code", code);
				request(context, "http://service.example/appapi/bapi", params, "check");
			}
			onResult(url, body, tag);
		} else if (base.getCode().equals("10001")) {
			ToastUtil.showToast("参数错误");
		} else if (base.getCode().equals("10004")) {
			// Clears the login flag before opening the login screen.
			SharedPreferencesUtil.saveBoolean("loginFlag", false);
			baseActivity.startActivity(new Intent(baseActivity, MFLoginActivity.class));
			ToastUtil.showToast("token失效请登录");
		}else if ("-1".equals(base.getCode())) {
			((MFRegisterActivity) context).nameRepeat();
		}else {
			ToastUtil.showToast(base.getMessage());
		}

	}

	@Override
	protected void onResult(String url, String result, String tag) {
		super.onResult(url, result, tag);
		switch (tag) {
		case "send":
			tv.setTextColor(context.getResources().getColor(R.color.text_color_light_gray));
			tv.setClickable(false);
			timecount.start();
			ToastUtil.showToast("短信验证码已发送");
			break;
		case "check":
			// Carries the phone, code, password and login name gathered by next and isRepeat.
			Intent intent = new Intent(context, MFSupplementActivity.class);
			intent.putExtra("phone", phone);
			intent.putExtra("code", code);
			intent.putExtra("password", password);
			intent.putExtra("loginname", username);
			context.startActivity(intent);
			break;

		default:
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
