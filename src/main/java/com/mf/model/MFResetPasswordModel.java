/*
 * Validates a new password and its confirmation, then sends an update-by-code request. A
 * successful result shows a tip popup whose click listener dismisses it and opens the login
 * screen. Only the password fields are checked here; name, phone, code and isonly are sent as
 * given.
 */
package com.mf.model;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.mf.framework.base.BaseActivity;
import com.mf.framework.base.BaseModel;
import com.mf.ui.activity.MFLoginActivity;
import com.mf.ui.myview.TipPopupWindow;
import com.mf.util.ToastUtil;
import com.braritia.seller.R;

import java.util.HashMap;

public class MFResetPasswordModel extends BaseModel {
	private BaseActivity context;

	private static final int MIN_PASSWORD_LENGTH = 6;

	public MFResetPasswordModel(BaseActivity context) {
		this.context = context;
	}

	/**
	 * Checks stop at the first failure; an empty confirmation shows the same mismatch message as
	 * an unequal one.
	 */
	public void resetPassword(  String isonly,String name, String phone, String code, String new_password,
			String ensure_password) {
		if (TextUtils.isEmpty(new_password)) {
			ToastUtil.showToast(R.string.input_password);
			return;
		}
		// For example, "abc12" (5 characters) is rejected.
		if (new_password.length() < MIN_PASSWORD_LENGTH) {
			ToastUtil.showToast("请填写6-20位字母、数字，不能包含空格和符号");
			return;
		}
		if (TextUtils.isEmpty(ensure_password)) {
			ToastUtil.showToast(R.string.password_not_equal);
			return;
		}
		if (!new_password.equals(ensure_password)) {
			ToastUtil.showToast(R.string.password_not_equal);
			return;
		}

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("method", "updatePasswordWithCode");
		params.put("mobile", phone);
		params.put("code", code);
		params.put("loginName",name);
		params.put("isOnly",isonly);
		params.put("password", new_password);

		// Sent without a tag; onResult here does not look at the tag, so every result leads to the
		// popup.
		request(context, "http://service.example/appapi/bapi", params);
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
		// A new popup is built on each result and anchored below the view with id title.
		tipPopupWindow = new TipPopupWindow(context, confirOnClickListener);
		tipPopupWindow.setTitle("提示");
		tipPopupWindow.setTip("密码已变更成功，这就去登录吧");
		tipPopupWindow.setUnVisi(2);
		tipPopupWindow.showAsDropDown(context.findViewById(R.id.title));
	}

	@Override
	public void onFail(String url, Object error, String tag) {
		super.onFail(url, error, tag);
	}

	@Override
	public void onEnd(String url, String tag) {
		super.onEnd(url, tag);
	}

	/**
	 * Assigned in onResult and read by the listener, so a click only comes after onResult has
	 * created it.
	 */
	private TipPopupWindow tipPopupWindow;
	View.OnClickListener confirOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			tipPopupWindow.dismiss();
			Intent intent = new Intent(context, MFLoginActivity.class);
			context.startActivity(intent);

		}

	};
}
