/*
 * Drives the seller sign-up screen: seven text fields are length-capped at setup, checked when
 * they lose focus, and all checked together when the next button is tapped, with each check
 * showing or hiding its own tip view. Leaving the username field after a passing local check asks
 * the server whether the name is taken, and names it reports in that way are kept in
 * repeatUserNames so later local checks fail on them. The verification-code button goes through
 * PhoneCodeHelper, whose listener drives the button's countdown text. A passing form is sent as a
 * RegisterApi request; on success the listener logs the user in, shows a success dialog, then
 * sends an "exit" message and opens MainActivity.
 */
package com.braritia.seller.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lorlalia.http.BaseRequest;
import com.lorlalia.http.HttpUtils;
import com.braritia.seller.MerchantApplication;
import com.braritia.seller.R;
import com.braritia.seller.activity.H5Activity;
import com.braritia.seller.activity.MFBaseActivity;
import com.braritia.seller.activity.home.MainActivity;
import com.braritia.seller.api.user.CheckUserNameApi;
import com.braritia.seller.api.user.RegisterApi;
import com.braritia.seller.apientity.user.CheckUserNameReqEntity;
import com.braritia.seller.apientity.user.CheckUserNameResEntity;
import com.braritia.seller.apientity.user.RegisterReqEntity;
import com.braritia.seller.apientity.user.RegisterResEntity;
import com.braritia.seller.constant.GlobalConstant;
import com.braritia.seller.constant.MessageActions;
import com.braritia.seller.constant.UserConstant;
import com.braritia.seller.dialog.LoadingDialog;
import com.braritia.seller.dialog.RegisterSuccessDialog;
import com.braritia.seller.dialog.TipDialog;
import com.braritia.seller.helper.PhoneCodeHelper;
import com.braritia.seller.info.UserInfo;
import com.braritia.seller.utils.KeyBoardUtils;
import com.braritia.seller.utils.StringUtils;

import java.util.ArrayList;
import java.util.LinkedList;

public class RegisterActivity extends MFBaseActivity{
	private EditText ed_username;//用户名
	private EditText edit_phone;//手机
	private EditText edit_constact;//联系人
	private EditText edit_code;//验证码
	private EditText edit_password;//密码
	private EditText edit_ensure_password;//确认密码
	private EditText ed_recommend;//推荐码
	
	private ImageView pass_eye;//显示密码
	private ImageView pass_eye2;//显示密码
	private ImageView tv_check;//是否接收服务协议
	private TextView txt_getCode;//获取验证码
	
	private TextView tv_tip_mobile;//手机号码提示
	private TextView tv_tip_constact;//联系人
	private TextView tv_tip_code;//验证码
	private TextView tv_tip_pass;//密码
	private TextView tv_tip_surepass;//确认密码
	private TextView tv_tip_recommend;//推荐码
	private TextView tv_tip_user;
	
	/**
	 * One HttpUtils instance carries the username check, the register request and, through
	 * PhoneCodeHelper, the code request, and it is released in onDestroy.
	 */
	private HttpUtils mHttpUtils;
	private LoadingDialog mLoadingDialog;
	/**
	 * Usernames for which the username-check response had code "-1". Written by
	 * CheckUserNameListener and read by checkUsername, both under a lock on this list.
	 */
	private LinkedList<String> repeatUserNames = new LinkedList<String>();
	/**
	 * false means the password field is masked; each tap on pass_eye flips it after switching the
	 * transformation.
	 */
	private boolean eye = false;
	private boolean eye2 = false;
	private boolean rule = true;//默认接收用户协议
	/**
	 * Cleared only in the success dialog's timer callback, just before the "exit" message is sent,
	 * so exit() does nothing from then on.
	 */
	private boolean revMessageIsExit = true;
	
	private PhoneCodeHelper mPhoneCodeHelper;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 // The soft-input flags are applied to the window before super.onCreate and before the
		 // layout is attached.
		 getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		super.onCreate(savedInstanceState);
		setTopBarContentView(R.layout.activity_register);
		setTitle(R.string.register_title);
		setStatusBarColor(getResources().getColor(R.color.home_title_bar));
		setupViews();
		// Built after setupViews, and the helper is built after mHttpUtils because it is handed
		// that same instance. mGetCodeListenner is already set by the field initializer at this
		// point.
		mHttpUtils = new HttpUtils("register");
		mPhoneCodeHelper = new PhoneCodeHelper(mHttpUtils,mGetCodeListenner);
	}
	
	@Override
	protected void onDestroy() {
		// Both objects built in onCreate are torn down here, so requests still pending from this
		// screen go through their cleanup.
		super.onDestroy();
		mHttpUtils.onDestroy();
		mPhoneCodeHelper.onDestroy();
	}
	
	protected void exit(){
		// Only the base exit behaviour is guarded by the flag. Once the registration success path
		// has cleared it, calls to exit() on this activity are ignored.
		if(revMessageIsExit){
			super.exit();
		}
	}
	
	private void setupViews(){
		ed_username = ((EditText) findViewById(R.id.ed_username));
		// setFilters replaces the whole filter array, so each field keeps only this length cap,
		// and typing or pasting past the cap is cut off.
		ed_username.setFilters(new InputFilter[] { new InputFilter.LengthFilter(UserConstant.USER_NAME_MAX_LENGTH) });

		edit_phone = ((EditText) findViewById(R.id.ed_mobile));
		edit_phone.setFilters(new InputFilter[] { new InputFilter.LengthFilter(UserConstant.PHONE_MAX_LENGTH) });

		edit_constact = ((EditText) findViewById(R.id.ed_constact));
		edit_constact.setFilters(new InputFilter[] { new InputFilter.LengthFilter(UserConstant.CONTACT_NAME_MAX_LENGTH) });
		
		edit_code = ((EditText) findViewById(R.id.ed_code));
		edit_code.setFilters(new InputFilter[] { new InputFilter.LengthFilter(UserConstant.PHONE_CODE_LENGTH) });
		
		edit_password = ((EditText) findViewById(R.id.ed_password));
		edit_password.setFilters(new InputFilter[] { new InputFilter.LengthFilter(UserConstant.PASSWORD_MAX_LENGTH) });
		
		edit_ensure_password = ((EditText) findViewById(R.id.ed_ensurepassword));
		edit_ensure_password.setFilters(new InputFilter[] { new InputFilter.LengthFilter(UserConstant.PASSWORD_MAX_LENGTH) });

		ed_recommend = ((EditText) findViewById(R.id.ed_recommend));
		ed_recommend.setFilters(new InputFilter[] { new InputFilter.LengthFilter(UserConstant.RECOMMEND_CODE_LENGTH) });
		
		// Each id registered through setOnClickListener here has a matching case in
		// baseActivityViewOnClick. The returned view is kept only where its image or text changes
		// later.
		txt_getCode = ((TextView) setOnClickListener(R.id.tv_getcode));
		pass_eye = ((ImageView) setOnClickListener(R.id.pass_eye));
		pass_eye2 = ((ImageView) setOnClickListener(R.id.pass_eye2));
		setOnClickListener(R.id.bt_next);
		tv_check = ((ImageView) setOnClickListener(R.id.tv_check));
		setOnClickListener(R.id.tv_service);

		tv_tip_user = (TextView) findViewById(R.id.tv_tip_user);
		tv_tip_mobile = ((TextView) findViewById(R.id.tv_tip_mobile));
		tv_tip_constact = ((TextView) findViewById(R.id.tv_tip_constact));
		tv_tip_code = ((TextView) findViewById(R.id.tv_tip_code));
		tv_tip_pass = ((TextView) findViewById(R.id.tv_tip_pass));
		tv_tip_surepass = ((TextView) findViewById(R.id.tv_tip_surepass));
		tv_tip_recommend = ((TextView) findViewById(R.id.tv_tip_recommend));

		// The hint carries both the minimum and maximum password length, and checkPassword reuses
		// this hint as its error text, so changing it changes that message too.
		String passwordhint = getString(R.string.register_password_hint, String.valueOf(UserConstant.PASSWORD_MIN_LENGTH), String.valueOf(UserConstant.PASSWORD_MAX_LENGTH));
		edit_password.setHint(passwordhint);
		ed_username.setOnFocusChangeListener(mOnFocusChangeListener);
		edit_phone.setOnFocusChangeListener(mOnFocusChangeListener);
		edit_constact.setOnFocusChangeListener(mOnFocusChangeListener);
		edit_code.setOnFocusChangeListener(mOnFocusChangeListener);
		edit_password.setOnFocusChangeListener(mOnFocusChangeListener);
		edit_ensure_password.setOnFocusChangeListener(mOnFocusChangeListener);
		ed_recommend.setOnFocusChangeListener(mOnFocusChangeListener);
		
		// The keyboard is opened on the username field, so focus starts there and its focus-loss
		// check fires when the user moves on.
		KeyBoardUtils.openKeyBoard(ed_username);
	}

	@Override
	protected void baseActivityViewOnClick(View view) {
		switch (view.getId()) {
			case R.id.pass_eye://点击了密码后面的眼睛
				// With eye false (the start state), the first tap shows the password as plain text
				// and the open-eye icon.
				if (eye) {
					pass_eye.setImageResource(R.drawable.ic_eye_close);
					edit_password.setTransformationMethod(PasswordTransformationMethod.getInstance());// 密文
					// Swapping the transformation method moves the cursor, so it is put back at
					// the end of the current text.
					edit_password.setSelection(edit_password.getText().toString().length());
				} else {
					pass_eye.setImageResource(R.drawable.ic_eye_open);
					edit_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());//显示密码
					edit_password.setSelection(edit_password.getText().toString().length());
				}
				edit_password.postInvalidate();
				eye = !eye;
			break;
				
			case R.id.tv_getcode:// 获取验证码
				// A code is requested only for a number that passes checkPhone, and the trimmed
				// text is what is sent. On failure, checkPhone has already shown the phone tip.
				boolean isRightPhone = checkPhone();
				if (isRightPhone) {
					String num = edit_phone.getText().toString().trim();
					mPhoneCodeHelper.getCode(num,2);
				}
			break;
				
			case R.id.pass_eye2://点击了密码后面的眼睛
				if (eye2) {
					pass_eye2.setImageResource(R.drawable.ic_eye_close);
					edit_ensure_password.setTransformationMethod(PasswordTransformationMethod.getInstance());// 密文
					edit_ensure_password.setSelection(edit_ensure_password.getText().toString().length());
				} else {
					pass_eye2.setImageResource(R.drawable.ic_eye_open);
					edit_ensure_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());//显示密码
					edit_ensure_password.setSelection(edit_ensure_password.getText().toString().length());
				}
				edit_ensure_password.postInvalidate();
				eye2 = !eye2;
				break;

			case R.id.tv_check://点击了是否接收服务协议的checkBox
				// rule starts true, so the first tap shows the unchecked icon and makes register()
				// refuse with a toast.
				if (rule) {
					tv_check.setImageResource(R.drawable.ic_uncheck);
				} else {
					tv_check.setImageResource(R.drawable.ic_checked);
				}
				rule = !rule;
			break;

			case R.id.tv_service:
				H5Activity.start(this, getString(R.string.register_clause), GlobalConstant.getAgreementUrl(),true);
			break;

			case R.id.bt_next://注册
				register();
			break;
		}
	}

	//点击了注册页面上的下一步按钮
	private synchronized void register() {
		// While the loading dialog is showing, a request is already in flight, so repeated taps on
		// the next button do not send a second registration.
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			return;
		}
		boolean isError = false;
		// Every check runs, with no early exit, so all failing fields show their tips at once
		// instead of one per tap.
		boolean checkUser = checkUsername();
		if (!checkUser) {
			isError = true;
		}
		boolean checkPhone = checkPhone();//验证手机号码
		if (!checkPhone) {
			isError = true;
		}
		boolean checkCode = checkPhoneCode();//验证验证码
		if (!checkCode) {
			isError = true;
		}
		boolean checkContant = checkConstactName();//验证联系人
		if (!checkContant) {
			isError = true;
		}
		boolean checkPass = checkPassword();//验证密码
		if (!checkPass) {
			isError = true;
		}
		boolean checkEnsurePass = checkConfirmPassword();// 验证确认密码
		if (!checkEnsurePass) {
			isError = true;
		}
		boolean checkRecommend = checkInviteCode();//验证推荐码
		if (!checkRecommend) {
			isError = true;
		}
		if (!rule) {
			MerchantApplication.getInstance().toastMessage(R.string.register_clause_hint);
			isError = true;
		}
		if (isError) {
			return;
		}
	
		// One LoadingDialog is created lazily and then reused for later attempts. Its showing
		// state is what blocks the guard at the top.
		if(mLoadingDialog == null){
			mLoadingDialog = new LoadingDialog(this);
		}
		mLoadingDialog.show();
	 	
		//注册提交资料
		RegisterReqEntity reqBean = new RegisterReqEntity();
		reqBean.code = edit_code.getText().toString().trim();
		reqBean.corporater = edit_constact.getText().toString().trim();
		reqBean.invitationCode = ed_recommend.getText().toString().trim();
		reqBean.loginName = ed_username.getText().toString().trim();
		reqBean.mobileNumber = edit_phone.getText().toString().trim();
		// The password is trimmed like the other fields, which matches the trimmed value
		// checkPassword validated.
		reqBean.password = edit_password.getText().toString().trim();
		
		// The request entity is also handed to the listener, so on success it can copy the
		// submitted name, password, contact, phone and invite code into the stored UserInfo.
		RegisterApi api = new RegisterApi(new RegisterListener(reqBean));
		api.setReqEntity(reqBean);
		mHttpUtils.asynchronizedRequest(api);
	}

	// 验证用户名
	private boolean checkUsername() {
		// Returns true only for a non-empty trimmed name that passes UserConstant.checkUserName
		// and is not in repeatUserNames. Each of the other cases sets its own tip.
		boolean flag = false;
		String username = ed_username.getText().toString().trim();
		if (StringUtils.isEmpty(username)) {
			tv_tip_user.setText(R.string.register_username_null_tip);
			tv_tip_user.setVisibility(View.VISIBLE);
		} else {
			if (UserConstant.checkUserName(username)) {
				// 判断是否在repeatUserNames列表里
				synchronized (repeatUserNames) {
					if (repeatUserNames.contains(username)) {
						userNameRepeat(username);
					} else {
						tv_tip_user.setVisibility(View.INVISIBLE);
						flag = true;
					}
				}
			} else {
				tv_tip_user.setText(getString(R.string.register_username_hint, String.valueOf(UserConstant.USER_NAME_MIN_LENGTH), String.valueOf(UserConstant.USER_NAME_MAX_LENGTH)));
				tv_tip_user.setVisibility(View.VISIBLE);
			}
		}
		return flag;
	}

	// 验证密码方法
	private boolean checkPassword() {
		// An empty password and a password failing UserConstant.checkPassword both return false,
		// but they show different tip texts.
		boolean flag = false;
		String pass = edit_password.getText().toString().trim();
		if (StringUtils.isEmpty(pass)) {
			tv_tip_pass.setText(R.string.register_password_null_tip);
			tv_tip_pass.setVisibility(View.VISIBLE);
		} else {
			if (UserConstant.checkPassword(pass)) {// 密码符合规则
				tv_tip_pass.setVisibility(View.INVISIBLE);
				flag = true;
			} else {
				tv_tip_pass.setText(edit_password.getHint());
				tv_tip_pass.setVisibility(View.VISIBLE);
			}
		}
		return flag;
	}

	// 验证确认密码是否一致
	private boolean checkConfirmPassword() {
		// Both values are trimmed before comparing, so "abc " and "abc" count as matching. An
		// empty confirmation is reported separately from a mismatch.
		boolean flag = false;
		String pass = edit_password.getText().toString().trim();
		String ensurepass = edit_ensure_password.getText().toString().trim();
		if (TextUtils.isEmpty(ensurepass)) {
			tv_tip_surepass.setText(R.string.register_confirm_password_null);
			tv_tip_surepass.setVisibility(View.VISIBLE);
		} else {
			if (!pass.equals(ensurepass)) {
				tv_tip_surepass.setText(R.string.register_confirm_password_inconformity);
				tv_tip_surepass.setVisibility(View.VISIBLE);
			} else {
				tv_tip_surepass.setVisibility(View.INVISIBLE);
				if (!TextUtils.isEmpty(ensurepass)) {
					flag = true;
				}
			}
		}
		return flag;
	}

	// 验证手机号码是否正确
	private boolean checkPhone() {
		// The number must be non-empty after trimming and pass StringUtils.isMobilePhoneVerify.
		// Only then is the tip hidden and true returned.
		boolean flag = false;
		String phone = edit_phone.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			tv_tip_mobile.setText(R.string.register_phone_null_tip);
			tv_tip_mobile.setVisibility(View.VISIBLE);
		} else {
			if (!StringUtils.isMobilePhoneVerify(phone)) {
				tv_tip_mobile.setText(R.string.register_phone_error);
				tv_tip_mobile.setVisibility(View.VISIBLE);
			} else {
				tv_tip_mobile.setVisibility(View.INVISIBLE);
				flag = true;
			}
		}
		return flag;
	}
	
	/**
	 * The code must have exactly PHONE_CODE_LENGTH characters. For example, if that constant were
	 * 6, then "1234" fails here, and the input filter already stops anything longer than 6.
	 */
	private boolean checkPhoneCode(){
    	boolean flag = false;
		String code = edit_code.getText().toString().trim();
		if (TextUtils.isEmpty(code)) {
			tv_tip_code.setText(R.string.register_code_null_tip);
			tv_tip_code.setVisibility(View.VISIBLE);
		} else {
			if(code.length() != UserConstant.PHONE_CODE_LENGTH){
				tv_tip_code.setText(R.string.register_code_error);
				tv_tip_code.setVisibility(View.VISIBLE);
			}else{
				tv_tip_code.setVisibility(View.INVISIBLE);
				flag = true;
			}
		}
		
    	return flag;
    }
	
	/**
	 * An empty invite code is treated as an error, so registration cannot go through without one
	 * that passes UserConstant.isRecommend.
	 */
	private boolean checkInviteCode(){
    	boolean flag = false;
		String recommend = ed_recommend.getText().toString().trim();
		if (TextUtils.isEmpty(recommend)) {
			tv_tip_recommend.setText(R.string.register_invite_code_null);
			tv_tip_recommend.setVisibility(View.VISIBLE);
		} else {
			if(!UserConstant.isRecommend(recommend)){
				tv_tip_recommend.setText(R.string.register_invite_code_error);
				tv_tip_recommend.setVisibility(View.VISIBLE);
			}else{
				tv_tip_recommend.setVisibility(View.INVISIBLE);
				flag = true;
			}
		}
    	return flag;
    }
	
	/**
	 * The error tip is filled with CONTACT_NAME_MAX_LENGTH, the same cap applied by the field's
	 * input filter.
	 */
	private boolean checkConstactName(){
    	boolean flag = false;
		String constact = edit_constact.getText().toString().trim();
		if (TextUtils.isEmpty(constact)) {
			tv_tip_constact.setText(R.string.register_constact_null_tip);
			tv_tip_constact.setVisibility(View.VISIBLE);
		} else {
			if(!UserConstant.checkConstactName(constact)){
				tv_tip_constact.setText(getString(R.string.register_constact_error_tip, String.valueOf(UserConstant.CONTACT_NAME_MAX_LENGTH)));
				tv_tip_constact.setVisibility(View.VISIBLE);
			}else{
				tv_tip_constact.setVisibility(View.INVISIBLE);
				flag = true;
			}
		}
    	return flag;
    }

	/**
	 * 用户名重复时显示提示
	 */
	private void userNameRepeat(String repeatUserName) {
		// Shared by checkUsername and CheckUserNameListener, so the local check and the late
		// server answer show the same text.
		tv_tip_user.setText(R.string.register_username_repart);
		tv_tip_user.setVisibility(View.VISIBLE);
	}

	//对输入框焦点变化添加监听 如果失去焦点则验证信息
	private View.OnFocusChangeListener mOnFocusChangeListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// For every field, gaining focus hides its tip and losing focus runs its check, so
			// tips never show while the user is typing in that field.
			switch (v.getId()) {
				case R.id.ed_username:
					if(hasFocus){
						tv_tip_user.setVisibility(View.INVISIBLE);
					}else{
						// The server is asked only after the local check passes, so an empty,
						// malformed or already-rejected name makes no request.
						if (checkUsername()) {
							String name = ed_username.getText().toString().trim();
							CheckUserNameReqEntity reqEntity = new CheckUserNameReqEntity();
							reqEntity.loginName = name;
							// The listener is given the name at request time, so its answer can
							// later be compared with whatever the field holds by then.
							CheckUserNameApi checkUserNameApi = new CheckUserNameApi(new CheckUserNameListener(reqEntity.loginName));
							checkUserNameApi.setReqEntity(reqEntity);
							mHttpUtils.asynchronizedRequest(checkUserNameApi);
						}
					}
				break;
					
				case R.id.ed_mobile:
					if(hasFocus){
						tv_tip_mobile.setVisibility(View.INVISIBLE);
					}else{
						checkPhone();
					}
				break;
				
				case R.id.ed_code:
					if(hasFocus){
						tv_tip_code.setVisibility(View.INVISIBLE);
					}else{
						checkPhoneCode();
					}
				break;
					
				case R.id.ed_constact:
					if(hasFocus){
						tv_tip_constact.setVisibility(View.INVISIBLE);
					}else{
						checkConstactName();
					}
				break;
					
				case R.id.ed_password:
					if (hasFocus) {
						tv_tip_pass.setVisibility(View.INVISIBLE);
					} else {
						// Leaving either password field rechecks both, because editing one can
						// make or break the match with the other.
						checkPassword();
						checkConfirmPassword();
					}
				break;
				
				case R.id.ed_ensurepassword:
					 if(hasFocus){
						 tv_tip_surepass.setVisibility(View.INVISIBLE);
					 }else{
						 checkPassword();
						 checkConfirmPassword();
					 }
					 break;

			case R.id.ed_recommend:
				 if(hasFocus){
					 tv_tip_recommend.setVisibility(View.INVISIBLE);
				 }else{
					 checkInviteCode();
				 }
				 break;
			}
		}
	};
	
	/**
	 * 发送验证码的监听器
	 */
	private PhoneCodeHelper.GetCodeListenner mGetCodeListenner = new PhoneCodeHelper.GetCodeListenner() {
		@Override
		public void startGetCode() {
			// The button is disabled as soon as a request starts, so it cannot send a second
			// request while one is pending or counting down.
			txt_getCode.setEnabled(false);
			txt_getCode.setText(R.string.register_code_geting);
		}
		
		@Override
		public void getCodeSuccess(String isOnly) {
			
		}
		
		@Override
		public void getCodeError(String code,String msg) {
			// The button is restored first, so every error path leaves it usable again.
			tickFinish();
			// Code "10031" gets its own string. Other errors show the server message when there is
			// both a code and a non-empty message, and otherwise fall back to a network-error
			// toast.
			if("10031".equals(code)){//手机号已注册
				MerchantApplication.getInstance().toastMessage(R.string.register_phone_repeat_error);
			}else if(code != null && !TextUtils.isEmpty(msg)){
				MerchantApplication.getInstance().toastMessage(msg);
			}else{
				MerchantApplication.getInstance().toastMessage(R.string.net_work_error_tip);
			}
		}
		
		@Override
		public void tickFinish() {
			txt_getCode.setEnabled(true);
			txt_getCode.setText(R.string.register_code_btn);
		}
		
		@Override
		public void tick(long second) {
			// Called with the remaining seconds, which are put into the countdown text. tickFinish
			// restores the original label.
			txt_getCode.setText(getString(R.string.register_code_update, String.valueOf(second)));
		}
	};

	/**
	 * 验证用户名监听器
	 */
	private class CheckUserNameListener implements BaseRequest.RequestListener<CheckUserNameResEntity> {
		/**
		 * The name that was sent, kept so a late reply is recorded against that name even if the
		 * user has edited the field since.
		 */
		private String chekUserName;

		public CheckUserNameListener(String chekUserName) {
			this.chekUserName = chekUserName;
		}

		@Override
		public void onResponseInThread(CheckUserNameResEntity response) {
		}

		@Override
		public void onResponse(CheckUserNameResEntity response) {
			// A "-1" code always adds the name to repeatUserNames, but the tip is shown only if
			// the field still holds that same name. A reply for an earlier name therefore does not
			// mark the current one.
			if ("-1".equals(response.code)) {
				String name = ed_username.getText().toString().trim();
				synchronized (repeatUserNames) {
					repeatUserNames.add(chekUserName);
				}
				if (name.equals(chekUserName)) {
					userNameRepeat(chekUserName);
				}
			}
		}

		@Override
		public void onRequestError(VolleyError error) {

		}
	}

	/**
	 * 注册请求的监听器
	 */
	private class RegisterListener implements BaseRequest.RequestListener<RegisterResEntity> {

		/**
		 * The entity that was submitted, used on success to fill UserInfo fields that the response
		 * body does not return.
		 */
		private RegisterReqEntity reqBean;

		public RegisterListener(RegisterReqEntity reqBean) {
			this.reqBean = reqBean;
		}

		@Override
		public void onResponseInThread(RegisterResEntity response) {
			// Only the token, user id, check status and suppliers come from the response. The rest
			// of UserInfo is copied from the submitted request before login is called.
			if(response.isSuccess()){
				UserInfo userInfo = new UserInfo();
				userInfo.token = response.responseBody.token;
				userInfo.uid = response.responseBody.userId;
				userInfo.checkStatus = response.responseBody.checkStatus;
				
				userInfo.loginName = reqBean.loginName;
				userInfo.loginPassword = reqBean.password;
				userInfo.guideName = reqBean.corporater;
				userInfo.mobile = reqBean.mobileNumber;
				userInfo.invitationCode = reqBean.invitationCode;
				
				// When the response has no supplier list, my_suppliers is left unset; otherwise
				// each entry is copied as a name and id pair.
				if(response.responseBody.mySuppliers != null){
					userInfo.my_suppliers = new ArrayList<UserInfo.Supplier>();
					for (com.braritia.seller.apientity.user.RegisterResEntity.ResponseBody.Supplier supplier : response.responseBody.mySuppliers) {
						UserInfo.Supplier uiSupplier = new UserInfo.Supplier();
						uiSupplier.name = supplier.supplierName;
						uiSupplier.id = supplier.supplierId;
						userInfo.my_suppliers.add(uiSupplier);
					}
				}
				
				MerchantApplication.getInstance().login(userInfo);
			}
		}

		@Override
		public void onResponse(RegisterResEntity response) {
			// The loading dialog is dismissed on both outcomes, which re-enables the next button
			// through the guard in register().
			mLoadingDialog.dismiss();
			if (response.isSuccess()) {
				new RegisterSuccessDialog(RegisterActivity.this){
					@Override
					protected void onTimerFinish() {
						super.onTimerFinish();
						// The flag is cleared before the "exit" message goes out, so this
						// activity's own exit() ignores it. It then opens MainActivity and
						// finishes itself.
						revMessageIsExit = false;
						MessageActions.send("exit");
						
						startActivity(new Intent(RegisterActivity.this, MainActivity.class));
						finish();
					}
				}.show(2000);
			} else {
				mLoadingDialog.dismiss();
				// A failed response shows the server's message text in a tip dialog.
				alertMsg(response.message);
			}
		}

		@Override
		public void onRequestError(VolleyError error) {
			// On a transport failure there is no server message, so the fixed registration-failure
			// string is shown instead.
			mLoadingDialog.dismiss();
			alertMsg(getString(R.string.register_faild));
		}

	}

	// 注册失败提示弹出框
	private void alertMsg(String msg) {
		// A fresh TipDialog is built for each message, with the dialog title and an OK button that
		// has no listener attached.
		TipDialog alertDialog = new TipDialog(this);
		alertDialog.setTitle(R.string.register_tip_dialog_title);
		alertDialog.setMessage(msg);
		alertDialog.setOkBtnText(R.string.iknow_btn,null);
		alertDialog.show();
	}
}
