/*
 * First step of password recovery, where the user enters a phone number and an SMS code.
 * PhoneCodeHelper requests the code and runs the countdown through mGetCodeListenner, and it
 * verifies the entered code through a CheckCodeListener made for each Next press. The value stored
 * in isOnly by a successful code request decides whether a verified user goes to
 * ForgotPassword3Activity or ForgotPassword2Activity. mHttpUtils and mPhoneCodeHelper are built in
 * onCreateView and released in onDestroyView.
 */
package com.braritia.seller.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.core.BaseFragment;
import com.lorlalia.http.HttpUtils;
import com.braritia.seller.MerchantApplication;
import com.braritia.seller.R;
import com.braritia.seller.activity.user.ForgotPassword2Activity;
import com.braritia.seller.activity.user.ForgotPassword3Activity;
import com.braritia.seller.constant.UserConstant;
import com.braritia.seller.dialog.LoadingDialog;
import com.braritia.seller.helper.PhoneCodeHelper;
import com.braritia.seller.utils.KeyBoardUtils;
import com.braritia.seller.utils.StringUtils;

/**
 * 第一步 找回密码
 */

public class ForgetPasswordFragment1 extends BaseFragment {
    private EditText ed_mobile;
    private EditText et_code;
    private TextView tv_tip_phone;
    private TextView tv_tip_code;
    private TextView tx_getcode;
    private PhoneCodeHelper mPhoneCodeHelper;
    /**
     * Holds the value reported by getCodeSuccess and stays null until a code request succeeds in
     * this fragment; it is copied into each CheckCodeListener when Next is pressed.
     */
    private String isOnly;
    private HttpUtils mHttpUtils;

    /**
     * Drives the get-code button: it is disabled while a request runs, shows the remaining seconds
     * on each tick, and is re-enabled with its default text on tickFinish.
     */
    private PhoneCodeHelper.GetCodeListenner mGetCodeListenner = new PhoneCodeHelper.GetCodeListenner() {
        @Override
        public void startGetCode() {
            tx_getcode.setEnabled(false);
            tx_getcode.setText(R.string.register_code_geting);
        }

        @Override
        public void getCodeSuccess(String only) {
            isOnly = only;
        }

        @Override
        public void getCodeError(String code, String msg) {
            // Resets the button first so the user can ask for a new code after any failure.
            tickFinish();

            // Error code 10018 gets its own message; otherwise the server message is shown only
            // when code is non-null and msg non-empty, so code null with msg "x" falls through to
            // the network error text.
            if ("10018".equals(code)) {
                MerchantApplication.getInstance().toastMessage(R.string.forgetpassword_phone_not_exit);
            } else if (code != null && !TextUtils.isEmpty(msg)) {
                MerchantApplication.getInstance().toastMessage(msg);
            } else {
                MerchantApplication.getInstance().toastMessage(R.string.net_work_error_tip);
            }
        }

        @Override
        public void tickFinish() {
            tx_getcode.setEnabled(true);
            tx_getcode.setText(R.string.register_code_btn);
        }

        @Override
        public void tick(long seconds) {
            tx_getcode.setText(getString(R.string.register_code_update, String.valueOf(seconds)));
        }
    };

    @Override
    protected void onCreateView() {
        // The same HttpUtils instance is handed to the helper, and both are released together in
        // onDestroyView.
        mHttpUtils = new HttpUtils("forgetpassword");
        mPhoneCodeHelper = new PhoneCodeHelper(mHttpUtils, mGetCodeListenner);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        mHttpUtils.onDestroy();
        mPhoneCodeHelper.onDestroy();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_forgetpassword1, container, false);

        ed_mobile = (EditText) view.findViewById(R.id.ed_mobile);
        // The filters cap input length, but checkPhoneCode still rejects a trimmed code that is
        // shorter than PHONE_CODE_LENGTH.
        ed_mobile.setFilters(new InputFilter[]{new InputFilter.LengthFilter(UserConstant.PHONE_MAX_LENGTH)});
        et_code = (EditText) view.findViewById(R.id.et_code);
        et_code.setFilters(new InputFilter[]{new InputFilter.LengthFilter(UserConstant.PHONE_CODE_LENGTH)});
        tv_tip_phone = (TextView) view.findViewById(R.id.tv_tip_phone);
        tv_tip_code = (TextView) view.findViewById(R.id.tv_tip_code);
        // Views registered through BaseFragment.setOnClickListener deliver their clicks to
        // baseFragmentViewOnclick.
        tx_getcode = (TextView) setOnClickListener(view, R.id.tx_getcode);
        setOnClickListener(view, R.id.tv_dial);
        setOnClickListener(view, R.id.bt_next);
        ed_mobile.setOnFocusChangeListener(mOnFocusChangeListener);
        et_code.setOnFocusChangeListener(mOnFocusChangeListener);
        return view;
    }

    @Override
    protected void initViewData(View rootView, Bundle savedInstanceState) {
        KeyBoardUtils.openKeyBoard(ed_mobile);
    }

    @Override
    protected void baseFragmentViewOnclick(View v) {
        switch (v.getId()) {
            case R.id.bt_next:
                // Both checks always run, even when the first fails, so the phone and code tips
                // can show at the same time.
                boolean isError = false;
                if (!checkPhone()) {
                    isError = true;
                }
                if (!checkPhoneCode()) {
                    isError = true;
                }
                if (!isError) {
                    String phone = ed_mobile.getText().toString().trim();
                    String code = et_code.getText().toString().trim();
                    // The listener captures the phone, the code and the current isOnly; if no code
                    // request has succeeded yet, isOnly is null and checkSuccess takes the
                    // ForgotPassword2Activity branch.
                    CheckCodeListener mCheckCodeListener = new CheckCodeListener(phone, code, isOnly);
                    mPhoneCodeHelper.checkCode(phone, code, mCheckCodeListener);
                }
                break;
            case R.id.tx_getcode:
                if (checkPhone()) {
                    String checkPhone = ed_mobile.getText().toString().trim();
                    // The request is sent only when the phone passes checkPhone, which also
                    // updates the phone tip.
                    mPhoneCodeHelper.getCode(checkPhone, 1);
                }
                break;
            case R.id.tv_dial:
                // The number dialled is the tapped TextView's own text; any exception from
                // startActivity, such as no app handling ACTION_DIAL, is ignored.
                Intent intent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + ((TextView) v).getText().toString()));
                try {
                    startActivity(intent);
                } catch (Exception e) {
                }
                break;
            default:
                break;
        }
    }

    /**
     * Empty input shows the hint and a number failing isMobilePhoneVerify shows the error text;
     * only a valid number returns true. INVISIBLE hides the tip but keeps its layout space.
     */
    private boolean checkPhone() {
        String phone = ed_mobile.getText().toString().trim();
        boolean isOk = false;
        if (TextUtils.isEmpty(phone)) {
            tv_tip_phone.setText(R.string.register_phone_hint);
            tv_tip_phone.setVisibility(View.VISIBLE);
        } else if (!StringUtils.isMobilePhoneVerify(phone)) {
            tv_tip_phone.setText(R.string.register_phone_error);
            tv_tip_phone.setVisibility(View.VISIBLE);
        } else {
            isOk = true;
            tv_tip_phone.setVisibility(View.INVISIBLE);
        }

        return isOk;
    }

    /**
     * The code is valid only when its trimmed length equals PHONE_CODE_LENGTH exactly; the content
     * itself is checked by the server in checkCode.
     */
    private boolean checkPhoneCode() {
        String code = et_code.getText().toString().trim();
        boolean isOk = false;
        if (TextUtils.isEmpty(code)) {
            // 验证码为空
            tv_tip_code.setText(R.string.register_code_hint);
            tv_tip_code.setVisibility(View.VISIBLE);
        } else if (code.length() != UserConstant.PHONE_CODE_LENGTH) {
            // 验证码长度错误
            tv_tip_code.setText(R.string.register_code_error);
            tv_tip_code.setVisibility(View.VISIBLE);
        } else {
            isOk = true;
            tv_tip_code.setVisibility(View.INVISIBLE);
        }

        return isOk;
    }

    /**
     * Tips disappear when a field gains focus and are re-validated when it loses focus, so errors
     * show as the user leaves a field.
     */
    private View.OnFocusChangeListener mOnFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            switch (v.getId()) {
                case R.id.ed_mobile:
                    if (hasFocus) {
                        tv_tip_phone.setVisibility(View.INVISIBLE);
                    } else {
                        checkPhone();
                    }
                    break;
                case R.id.et_code:
                    if (hasFocus) {
                        tv_tip_code.setVisibility(View.INVISIBLE);
                    } else {
                        checkPhoneCode();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The isOnly field shadows the fragment's field and keeps the value captured at click time,
     * even if a later code request changes the fragment's field.
     */
    private class CheckCodeListener implements PhoneCodeHelper.CheckCodeListener {
        private String phone;
        private String code;
        private String isOnly;
        private LoadingDialog mLoadingDialog;

        public CheckCodeListener(String phone, String code, String isOnly) {
            this.phone = phone;
            this.code = code;
            this.isOnly = isOnly;
        }

        @Override
        public void startCheck() {
            // The dialog is created at most once per listener, and a new listener is built on each
            // Next press.
            if (mLoadingDialog == null) {
                mLoadingDialog = new LoadingDialog(getActivity());
            }
            mLoadingDialog.show();
        }

        @Override
        public void checkSuccess() {
            mLoadingDialog.dismiss();
            // Resets the get-code button to enabled with its default text before leaving this
            // step.
            mGetCodeListenner.tickFinish();
            // "0" goes straight to step 3 with no user name; any other value, including null, goes
            // to step 2 to ask for one.
            if ("0".equals(isOnly)) {
                ForgotPassword3Activity.start(getActivity(), phone, code, isOnly, null);
            } else {
                ForgotPassword2Activity.start(getActivity(), phone, code, isOnly);
            }
        }

        @Override
        public void checkError(String code, String msg) {
            mLoadingDialog.dismiss();
            // Error code 10017 is shown as a wrong-code message; otherwise the server message is
            // used, or the network error text when the message is empty.
            if ("10017".equals(code)) {
                MerchantApplication.getInstance().toastMessage(R.string.register_code_error);
            } else if (!TextUtils.isEmpty(msg)) {
                MerchantApplication.getInstance().toastMessage(msg);
            } else {
                MerchantApplication.getInstance().toastMessage(R.string.net_work_error_tip);
            }
        }
    }
}
