/*
 * Login screen: it checks that the username and password are not blank, then sends them through
 * LoginApi on an HttpUtils tagged "login". A login only counts when the response lists at least
 * one supplier. In that case the screen either opens MainActivity or just finishes, depending on
 * the logSuccessGotoMain extra that the two static starters set. Pressing back twice within two
 * seconds sends an "exit" message.
 */
package com.braritia.seller.activity.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.util.Linkify;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lorlalia.http.BaseRequest;
import com.lorlalia.http.HttpUtils;
import com.braritia.seller.MerchantApplication;
import com.braritia.seller.R;
import com.braritia.seller.activity.MFBaseActivity;
import com.braritia.seller.activity.home.MainActivity;
import com.braritia.seller.api.user.LoginApi;
import com.braritia.seller.apientity.user.LoginReqEntity;
import com.braritia.seller.apientity.user.LoginResEntity;
import com.braritia.seller.constant.MessageActions;
import com.braritia.seller.dialog.LoadingDialog;
import com.braritia.seller.dialog.TipDialog;

/**
 * 登陆界面
 * 
 */
public class LoginActivity extends MFBaseActivity {

	/**
	 * Each error label shows its field's hint text when that field is blank.
	 */
	private TextView pass_eye, tv_name_err, tv_pas_err;
	/**
	 * True while the password is shown in plain text; it flips after each tap on pass_eye.
	 */
	private boolean eye = false;
	private EditText ed_name, ed_pass;
	/**
	 * Time of the last back press that showed the exit tip. It starts at 0, so the first press
	 * always shows the tip.
	 */
	private long exitTime;

	/**
	 * Created in onCreate and released in onDestroy.
	 */
	private HttpUtils mHttpUtils;
	/**
	 * Created on the first login attempt, then reused; both response callbacks dismiss it.
	 */
	private LoadingDialog mLoadingDialog;

	/**
	 * When true, a successful login opens MainActivity before this screen finishes.
	 */
	private boolean logSuccessGotoMain;

	/**
	 * FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing LoginActivity in the task.
	 */
	public static void logSuccessGotoMain(Activity activity) {
		Intent intent = new Intent(activity, LoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("logSuccessGotoMain", true);
		activity.startActivity(intent);
	}

	/**
	 * With the flag false, a successful login only finishes this screen and returns to the one
	 * below.
	 */
	public static void noLoginStart(Context context) {
		Intent intent = new Intent(context, LoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("logSuccessGotoMain", false);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		super.onCreate(savedInstanceState);
		// Defaults to true when the activity is started without this extra.
		logSuccessGotoMain = getIntent().getBooleanExtra("logSuccessGotoMain", true);
		 setTopBarContentView(R.layout.activity_login);
		setTitle(R.string.login_btn);
		setStatusBarColor(getResources().getColor(R.color.home_title_bar));
		backImageView.setVisibility(View.GONE);
		mHttpUtils = new HttpUtils("login");
		setupViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mHttpUtils.onDestroy();
	}

	/**
	 * The body is empty, so nothing happens on this hook while the login screen is showing.
	 */
	@Override
	protected void tokenErrorGotoLogin() {

	}

	private void setupViews() {
		ed_name = (EditText) findViewById(R.id.ed_username);
		ed_pass = (EditText) findViewById(R.id.ed_password);
		pass_eye = (TextView) setOnClickListener(R.id.pass_eye);
		tv_name_err = (TextView) findViewById(R.id.tv_name_err);
		tv_pas_err = (TextView) findViewById(R.id.tv_pas_err);
		setOnClickListener(R.id.bt_confirm);
		setOnClickListener(R.id.tv_register);
		setOnClickListener(R.id.tv_fg_ps);
		ed_name.setHint(R.string.login_username_hint);
		ed_pass.setHint(R.string.login_password_hint);
		// Both fields share one listener, which switches on the view id.
		ed_name.setOnFocusChangeListener(mOnOnFocusChangeListener);
		ed_pass.setOnFocusChangeListener(mOnOnFocusChangeListener);
	}

	@Override
	protected boolean hasFinishAnima() {
		return MerchantApplication.getInstance().getUserInfo() != null;
	}

	@Override
	public void onBackPressed() {
		// Example: the first press at t=10000 (10000 > 2000) shows the tip and stores 10000. A
		// press at 11500 (1500 ≤ 2000) sends "exit" and goes back. A press at 13000 instead would
		// show the tip again.
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			MerchantApplication.getInstance().toastMessage(R.string.exit_tip);
			exitTime = System.currentTimeMillis();
		} else {
			MessageActions.send("exit");
			super.onBackPressed();
		}
	}

	/**
	 * check username is legal, return true is legal
	 */
	private boolean checkUsername() {
		boolean iserror = false;
		// Trimmed first, so input made only of spaces counts as empty.
		String name = ed_name.getText().toString().trim();
		iserror = TextUtils.isEmpty(name);
		if (iserror) {
			tv_name_err.setText(ed_name.getHint());
			tv_name_err.setVisibility(View.VISIBLE);
		} else {
			tv_name_err.setVisibility(View.INVISIBLE);
		}
		return !iserror;
	}

	/**
	 * check password is legal, return true is legal
	 */
	private boolean checkPassword() {
		boolean iserror = false;
		String pass = ed_pass.getText().toString().trim();
		iserror = TextUtils.isEmpty(pass);
		if (iserror) {
			tv_pas_err.setText(ed_pass.getHint());
			tv_pas_err.setVisibility(View.VISIBLE);
		} else {
			tv_pas_err.setVisibility(View.INVISIBLE);
		}
		return !iserror;
	}

	/**
	 * 用户登录onclick事件
	 * 
	 * @param v
	 */
	protected void baseActivityViewOnClick(View v) {
		switch (v.getId()) {
		case R.id.bt_confirm:

			// The username is checked first, so while it is invalid the password error label is
			// not updated.
			if (!checkUsername()) {
				MerchantApplication.getInstance().toastMessage(
						tv_name_err.getText().toString());
				break;
			}

			if (!checkPassword()) {
				MerchantApplication.getInstance().toastMessage(
						tv_pas_err.getText().toString());
				break;
			}

			LoginReqEntity reqBean = new LoginReqEntity();
			reqBean.username = ed_name.getText().toString().trim();
			// The password is trimmed before sending, so leading and trailing spaces are dropped
			// from it.
			reqBean.password = ed_pass.getText().toString().trim();
			LoginApi mLoginApi = new LoginApi(mLoginListener);
			mLoginApi.setReqEntity(reqBean);
			if (null == mLoadingDialog) {
				mLoadingDialog = new LoadingDialog(this);
			}
			mLoadingDialog.show();
			// The result arrives in mLoginListener, which dismisses the loading dialog.
			mHttpUtils.asynchronizedRequest(mLoginApi);
			break;
		case R.id.pass_eye:
			// Switches back to masked when the password is currently visible; otherwise reveals
			// it.
			if (eye) {
				pass_eye.setBackgroundResource(R.drawable.eye_close);
				// 密码输入不显示
				ed_pass.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
				// Changing the transformation moves the cursor, so it is put back at the end of
				// the text.
				ed_pass.setSelection(ed_pass.getText().toString().length());
			} else {
				pass_eye.setBackgroundResource(R.drawable.eye_open);
				// 密码变成输入显示
				ed_pass.setTransformationMethod(HideReturnsTransformationMethod
						.getInstance());
				ed_pass.setSelection(ed_pass.getText().toString().length());
			}
			ed_pass.postInvalidate();
			eye = !eye;
			break;
		case R.id.tv_register:
			startActivity(new Intent(LoginActivity.this,
					RegisterActivity.class));
			break;
		case R.id.tv_fg_ps:
			startActivity(new Intent(LoginActivity.this,
					ForgotPasswordActivity.class));
			break;
		}
	}

	/**
	 * 输入框失去焦点处理事件
	 */
	private View.OnFocusChangeListener mOnOnFocusChangeListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Gaining focus hides the field's error; losing focus validates it again.
			switch (v.getId()) {
			case R.id.ed_username:
				if (hasFocus) {
					tv_name_err.setVisibility(View.INVISIBLE);
				} else {
					checkUsername();
				}
				break;
			case R.id.ed_password:
				if (hasFocus) {
					tv_pas_err.setVisibility(View.INVISIBLE);
				} else {
					checkPassword();
				}
				break;
			}
		}
	};
	
	private BaseRequest.RequestListener<LoginResEntity> mLoginListener = new BaseRequest.RequestListener<LoginResEntity>() {

		@Override
		public void onResponseInThread(LoginResEntity response) {

		}

		@Override
		public void onResponse(LoginResEntity response) {
			// Dismissed before any branch, so the dialog never stays open after a reply.
			mLoadingDialog.dismiss();
			if (response.isSuccess() && null != response.responseBody) {
				// A null or empty supplier list counts as a failed login: the user stays here and
				// sees a tip that cannot be cancelled.
				if (null != response.responseBody.mySuppliers
						&& !response.responseBody.mySuppliers.isEmpty()) {
					if (logSuccessGotoMain) {
						startActivity(new Intent(LoginActivity.this,
								MainActivity.class));
					}
					finish();
				} else {
					TipDialog alertDialog = new TipDialog(LoginActivity.this);
                    // Phone numbers in the tip message become tappable links.
                    alertDialog.getMsgContentTv().setAutoLinkMask(Linkify.PHONE_NUMBERS);
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage(R.string.no_supplier_tip);
                    alertDialog.setOkBtnText(R.string.iknow_btn, null);
                    alertDialog.show();
				}
			} else {
				TipDialog tipDialog = new TipDialog(LoginActivity.this);
				// These three codes map to local strings; any other code shows the server's own
				// message.
				if ("10106".equals(response.code)) {
					tipDialog.setMessage(R.string.login_error_10106);
				} else if ("10101".equals(response.code)) {
					tipDialog.setMessage(R.string.login_error_10101);
				} else if ("10102".equals(response.code)) {
					tipDialog.setMessage(R.string.login_error_10102);
				} else {
					tipDialog.setMessage(response.message);
				}
				tipDialog.setOkBtnText(R.string.ok_btn,null);
				tipDialog.show();
			}
		}

		@Override
		public void onRequestError(VolleyError error) {
			mLoadingDialog.dismiss();
			// Only a toast is shown, so the user can tap confirm again.
			MerchantApplication.getInstance().toastMessage(
					R.string.net_work_error_tip);
		}
	};
}
