/*
 * Third step of a password reset. It reads the phone, code, isOnly and an optional username from
 * the fragment arguments, then asks the user to enter a new password twice. Each field is checked
 * when it loses focus and both are checked again when OK is pressed. A valid submit sends
 * UpdatePasswordWithCodeApi through mHttpUtils while a loading dialog is shown. The response
 * listener closes that dialog and either toasts the server message or shows a tip dialog whose
 * dismissal sends "forget_password_success" through MessageActions.
 */
package com.braritia.seller.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.core.BaseFragment;
import com.lorlalia.http.BaseRequest;
import com.lorlalia.http.HttpUtils;
import com.braritia.seller.MerchantApplication;
import com.braritia.seller.R;
import com.braritia.seller.api.user.UpdatePasswordWithCodeApi;
import com.braritia.seller.apientity.user.UpdatePasswordWithCodeReqEntity;
import com.braritia.seller.apientity.user.UpdatePasswordWithCodeResEntity;
import com.braritia.seller.constant.MessageActions;
import com.braritia.seller.constant.UserConstant;
import com.braritia.seller.dialog.LoadingDialog;
import com.braritia.seller.dialog.TipDialog;
import com.braritia.seller.utils.KeyBoardUtils;
import com.braritia.seller.utils.StringUtils;

public class ForgetPasswordFragment3 extends BaseFragment {

    /**
     * Created on the first valid submit and reused after that; while it is showing, resetPassword
     * returns at once, which blocks a second request.
     */
    private LoadingDialog loadingDialog;

    /** 手机号 */
    private String phone;

    /** 验证码 */
    private String code;

    /**
     * Sent unchanged in the request; it defaults to "0" when the argument is absent.
     */
    private String isOnly;

    /** 用户名 */
    private String username;

    /** 用户密码输入框 */
    private EditText ed_password;

    /**
     * The confirmation entry, which must equal ed_password once both are trimmed.
     */
    private EditText ed_ensurepassword;

    /** 密码tip */
    private TextView tv_tip_pass;

    /**
     * Tip under the confirmation field; checkConfirmPassword sets its text to either the empty
     * message or the mismatch message.
     */
    private TextView tv_tip_surepass;

    /** 密码是否明文显示 */
    private boolean eye = false;

    /**
     * Plain-text state of the confirmation field, with the same meaning as eye.
     */
    private boolean eye2 = false;

    private ImageView pass_eye;

    private ImageView pass_eye2;

    /**
     * Hides a field's tip while it is being edited and checks that field again when focus leaves,
     * so errors appear field by field without pressing OK.
     */
    private View.OnFocusChangeListener mOnFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            switch (v.getId()) {
                case R.id.ed_password:
                    if (hasFocus) {
                        tv_tip_pass.setVisibility(View.INVISIBLE);
                    } else {
                        checkPassword();
                    }
                    break;

                case R.id.ed_ensurepassword:
                    if (hasFocus) {
                        tv_tip_surepass.setVisibility(View.INVISIBLE);
                    } else {
                        checkConfirmPassword();
                    }
                    break;
            }
        }
    };

    /**
     * Request runner tagged "reset_password"; resetPassword sends the update through it.
     */
    private HttpUtils mHttpUtils;

    /**
     * The username is stored only when it is non-empty, so a null or empty value falls back to the
     * "" default in onCreateView.
     */
    public static ForgetPasswordFragment3 getForgetPasswordFragment(String phone, String code, String isOnly, String
            username) {
        ForgetPasswordFragment3 mForgetPasswordFragment = new ForgetPasswordFragment3();
        Bundle mBundle = new Bundle();
        mBundle.putString("phone", phone);
        mBundle.putString("code", code);
        mBundle.putString("isOnly", isOnly);
        if (!TextUtils.isEmpty(username)) {
            mBundle.putString("username", username);
        }
        mForgetPasswordFragment.setArguments(mBundle);
        return mForgetPasswordFragment;
    }

    @Override
    protected void onCreateView() {
        mHttpUtils = new HttpUtils("reset_password");
        phone = getArguments().getString("phone");
        code = getArguments().getString("code");
        // The defaults mean isOnly and username are filled even when the factory left them out.
        isOnly = getArguments().getString("isOnly", "0");
        username = getArguments().getString("username", "");
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_forgetpassword3, container, false);

        setOnClickListener(view, R.id.bt_ok);
        ed_password = (EditText) view.findViewById(R.id.ed_password);
        // Caps typed input at PASSWORD_MAX_LENGTH; both fields get the same limit.
        ed_password.setFilters(new InputFilter[]{new InputFilter.LengthFilter(UserConstant.PASSWORD_MAX_LENGTH)});
        ed_ensurepassword = (EditText) view.findViewById(R.id.ed_ensurepassword);
        ed_ensurepassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(UserConstant.PASSWORD_MAX_LENGTH)});

        tv_tip_pass = (TextView) view.findViewById(R.id.tv_tip_pass);
        tv_tip_surepass = (TextView) view.findViewById(R.id.tv_tip_surepass);
        // setOnClickListener returns the found view, which is cast here so the eye icon can be
        // changed later.
        pass_eye = (ImageView) setOnClickListener(view, R.id.pass_eye);
        pass_eye2 = (ImageView) setOnClickListener(view, R.id.pass_eye2);
        setOnClickListener(view, R.id.tv_dial);

        // The hint is built from the minimum and maximum lengths, and checkPassword reuses this
        // same text as its error message.
        String passwordhint = getString(R.string.register_password_hint, String.valueOf(UserConstant.PASSWORD_MIN_LENGTH)
                , String.valueOf(UserConstant.PASSWORD_MAX_LENGTH));
        ed_password.setHint(passwordhint);
        ed_password.setOnFocusChangeListener(mOnFocusChangeListener);
        ed_ensurepassword.setOnFocusChangeListener(mOnFocusChangeListener);
        return view;
    }

    @Override
    protected void initViewData(View rootView, Bundle savedInstanceState) {
        KeyBoardUtils.openKeyBoard(ed_password);
    }

    @Override
    protected void baseFragmentViewOnclick(View v) {
        switch (v.getId()) {
            case R.id.pass_eye:
                // When eye is true the text is currently plain, so this branch masks it again; the
                // selection is moved to the end so the cursor stays after the last character once
                // the transformation is swapped.
                if (eye) {
                    pass_eye.setImageResource(R.drawable.ic_eye_close);
                    ed_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ed_password.setSelection(ed_password.getText().toString().length());
                } else {
                    pass_eye.setImageResource(R.drawable.ic_eye_open);
                    ed_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ed_password.setSelection(ed_password.getText().toString().length());
                }
                ed_password.postInvalidate();
                // Flipped only after the view has changed, so eye always matches what is on
                // screen.
                eye = !eye;
                break;
            case R.id.pass_eye2:
                if (eye2) {
                    pass_eye2.setImageResource(R.drawable.ic_eye_close);
                    ed_ensurepassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ed_ensurepassword.setSelection(ed_ensurepassword.getText().toString().length());
                } else {
                    pass_eye2.setImageResource(R.drawable.ic_eye_open);
                    ed_ensurepassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ed_ensurepassword.setSelection(ed_ensurepassword.getText().toString().length());
                }
                ed_ensurepassword.postInvalidate();
                eye2 = !eye2;
                break;
            case R.id.tv_dial:
                // Opens the dialer with the number shown in the tapped text; if no activity can
                // take the intent, the exception is caught and the screen stays as it was.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + ((TextView) v).getText().toString()));
                try {
                    startActivity(intent);
                } catch (Exception e) {
                }
                break;
            case R.id.bt_ok:
                resetPassword();
                break;

            default:
                break;
        }
    }

    /**
     * Validates both fields and, only if both pass, builds the request from the argument fields
     * plus the trimmed new password.
     */
    private synchronized void resetPassword() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            return;
        }
        // Both checks run even when the first one fails, so both error tips are updated in one
        // tap.
        boolean isError = false;
        if (!checkPassword()) {
            isError = true;
        }
        if (!checkConfirmPassword()) {
            isError = true;
        }

        if (!isError) {
            // Trimmed the same way as in checkPassword, so the value sent is the one that was
            // validated.
            String pass = ed_password.getText().toString().trim();
            UpdatePasswordWithCodeReqEntity reqEntity = new UpdatePasswordWithCodeReqEntity();
            reqEntity.code = code;
            reqEntity.isOnly = isOnly;
            reqEntity.loginName = username;
            reqEntity.mobile = phone;
            reqEntity.password = pass;
            UpdatePasswordWithCodeApi api = new UpdatePasswordWithCodeApi(updatePasswordWithCodeListener);
            api.setReqEntity(reqEntity);
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(getActivity());
            }
            loadingDialog.show();
            mHttpUtils.asynchronizedRequest(api);
        }
    }

    /**
     * The getActivity() checks skip all UI work when the response arrives after the fragment has
     * left its activity.
     */
    private BaseRequest.RequestListener updatePasswordWithCodeListener = new BaseRequest.RequestListener<UpdatePasswordWithCodeResEntity>() {
        @Override
        public void onResponseInThread(UpdatePasswordWithCodeResEntity response) {

        }

        @Override
        public void onResponse(UpdatePasswordWithCodeResEntity response) {
            if (getActivity() != null) {
                loadingDialog.dismiss();
                if (response.isSuccess()) {
                    TipDialog dialog = new TipDialog(getActivity());
                    // The success message names the account when a username was passed in.
                    if (StringUtils.isEmpty(username)) {
                        dialog.setMessage(R.string.forgetpassword_success);
                    } else {
                        dialog.setMessage(getString(R.string.forgetpassword_success_username, username));
                    }
                    dialog.setOkBtnText(R.string.forgetpassword_success_btn, null);
                    // The success broadcast happens only when the dialog is dismissed, that is,
                    // after the user presses its button.
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            MessageActions.send("forget_password_success");
                        }
                    });
                    // Not cancelable, so the dialog can only be closed with its button.
                    dialog.setCancelable(false);
                    dialog.show();


                } else {
                    // On failure the server's own message is shown and the form stays open for
                    // another try.
                    MerchantApplication.getInstance().toastMessage(response.message);
                }
            }
        }

        @Override
        public void onRequestError(VolleyError error) {
            if (getActivity() != null) {
                loadingDialog.dismiss();
            }
            MerchantApplication.getInstance().toastMessage(R.string.net_work_error_tip);
        }
    };

    /**
     * Trims the entry and passes it to UserConstant.checkPassword. On failure it shows the length
     * hint as the error; it returns true only when the check passes.
     */
    private boolean checkPassword() {
        boolean valid = false;
        String pass = ed_password.getText().toString().trim();
        if (UserConstant.checkPassword(pass)) {
            tv_tip_pass.setVisibility(View.INVISIBLE);
            valid = true;
        } else {
            tv_tip_pass.setText(ed_password.getHint());
            tv_tip_pass.setVisibility(View.VISIBLE);
        }
        return valid;
    }

    /**
     * An empty confirmation gets the "confirm password" tip. A value that differs from the trimmed
     * password gets the mismatch tip. For example, "abc123" and " abc123 " are equal after
     * trimming and pass.
     */
    private boolean checkConfirmPassword() {
        boolean valid = false;
        String password = ed_password.getText().toString().trim();
        String confirmPassword = ed_ensurepassword.getText().toString().trim();
        if (TextUtils.isEmpty(confirmPassword)) {
            tv_tip_surepass.setText(R.string.register_confirm_password_hint);
            tv_tip_surepass.setVisibility(View.VISIBLE);
        } else if (!password.equals(confirmPassword)) {
            tv_tip_surepass.setText(R.string.register_confirm_password_inconformity);
            tv_tip_surepass.setVisibility(View.VISIBLE);
        } else {
            tv_tip_surepass.setVisibility(View.INVISIBLE);
            if (!TextUtils.isEmpty(confirmPassword)) {
                valid = true;
            }
        }
        return valid;
    }
}
