/*
 * Lets a signed-in user change their password through three masked fields: the current password,
 * the new one and a confirmation. Each field has its own error label and an eye icon that shows or
 * hides its text. The fields are checked when they lose focus and again on save. A valid save
 * sends an asynchronous change request through mHttpUtils, and RequestPasswordListener handles the
 * reply. On success, its onResponseInThread stores the returned token and the new password in the
 * application's UserInfo and calls login. onResponse then shows a toast and closes the screen.
 */
package com.braritia.seller.activity.person;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lorlalia.http.BaseRequest;
import com.lorlalia.http.HttpUtils;
import com.braritia.seller.MerchantApplication;
import com.braritia.seller.R;
import com.braritia.seller.activity.MFBaseActivity;
import com.braritia.seller.activity.user.LoginActivity;
import com.braritia.seller.api.person.ChangePsdApi;
import com.braritia.seller.apientity.person.ChangePsdReqEntity;
import com.braritia.seller.apientity.person.ChangePsdResEntity;
import com.braritia.seller.constant.UserConstant;
import com.braritia.seller.customview.ClearEditText;
import com.braritia.seller.dialog.LoadingDialog;
import com.braritia.seller.info.UserInfo;
import com.braritia.seller.utils.KeyBoardUtils;

/**
 * One instance listens to all three fields for text and focus changes, and each callback branches
 * on the view id to find the field.
 */
public class EditPsdActivity extends MFBaseActivity implements ClearEditText
        .OnTextChangedListener, View.OnFocusChangeListener {

    private ClearEditText mCurrentText;
    private ClearEditText mNewText;
    private ClearEditText mResureText;

    private TextView mCurrentError;
    private TextView mNewError;
    private TextView mResureError;

    private HttpUtils mHttpUtils;
    private LoadingDialog mLoading;

    private ImageView mCurEyes;
    private ImageView mNewEyes;
    private ImageView mReEyes;

    /**
     * false means the field is masked. Each flag follows its field's eye icon and flips on every
     * tap of that icon.
     */
    private boolean isOpenCurPsd = false;
    private boolean isOpenNewPsd = false;
    private boolean isOpenRePsd = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTopBarContentView(R.layout.activity_edit_password);
        setTitle(R.string.change_password);
        setStatusBarColor(getResources().getColor(R.color.color_FFA801));
        // The tagged HttpUtils is released in onDestroy, so requests made through it are tied to
        // this screen's lifetime.
        mHttpUtils = new HttpUtils("EditPassword");

        mLoading = new LoadingDialog(this);

        mCurrentText = (ClearEditText) bindView(R.id.et_current_password);
        mNewText = (ClearEditText) bindView(R.id.et_new_password);
        mResureText = (ClearEditText) bindView(R.id.et_re_password);
        // The length filters stop any typing past PASSWORD_MAX_LENGTH. The check methods below
        // still enforce PASSWORD_MIN_LENGTH and report too-short input.
        mCurrentText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(UserConstant.PASSWORD_MAX_LENGTH)});
        mNewText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(UserConstant.PASSWORD_MAX_LENGTH)});
        mResureText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(UserConstant.PASSWORD_MAX_LENGTH)});

        mCurrentError = (TextView) bindView(R.id.tv_current_password_error);
        mNewError = (TextView) bindView(R.id.tv_new_password_error);
        mResureError = (TextView) bindView(R.id.tv_re_password_error);

        // Typing into a field clears that field's error label at once, through onTextChanged.
        mCurrentText.setOnTextChangedListener(this);
        mNewText.setOnTextChangedListener(this);
        mResureText.setOnTextChangedListener(this);

        mCurrentText.setOnFocusChangeListener(this);
        mNewText.setOnFocusChangeListener(this);
        mResureText.setOnFocusChangeListener(this);

        setOnClickListener(R.id.tv_save_psd);
        // The cast shows that setOnClickListener returns the view it wired, so each eye icon is
        // kept for later image swaps.
        mCurEyes = (ImageView) setOnClickListener(R.id.iv_current_eye);
        mNewEyes = (ImageView) setOnClickListener(R.id.iv_new_eye);
        mReEyes = (ImageView) setOnClickListener(R.id.iv_re_eye);

        KeyBoardUtils.openKeyBoard(mCurrentText);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mHttpUtils.onDestroy();
    }

    /**
     * Opens the screen only when the application holds a UserInfo. Otherwise it shows the token
     * error toast and sends the user to the login screen.
     */
    public static void start(Context context) {
        UserInfo info = MerchantApplication.getInstance().getUserInfo();
        if (info == null) {
            MerchantApplication.getInstance().toastMessage(R.string.token_error);
            LoginActivity.noLoginStart(context);
        } else {
            Intent intent = new Intent(context, EditPsdActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    protected void baseActivityViewOnClick(View v) {
        switch (v.getId()) {
            // Each eye branch does the same steps for its own field: set the icon, swap the
            // transformation method, put the cursor back at the end of the text, flip the flag and
            // redraw.
            case R.id.iv_current_eye:
                if (isOpenCurPsd) {
                    mCurEyes.setImageResource(R.drawable.ic_eye_close);
                    mCurrentText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mCurrentText.setSelection(mCurrentText.getText().toString().length());
                    isOpenCurPsd = false;
                } else {
                    mCurEyes.setImageResource(R.drawable.ic_eye_open);
                    // HideReturnsTransformationMethod shows the characters in plain form, which is
                    // the visible state of the field.
                    mCurrentText.setTransformationMethod(HideReturnsTransformationMethod.getInstance
                            ());
                    mCurrentText.setSelection(mCurrentText.getText().toString().length());
                    isOpenCurPsd = true;
                }
                mCurrentText.postInvalidate();
                break;
            case R.id.iv_new_eye:
                if (isOpenNewPsd) {
                    mNewEyes.setImageResource(R.drawable.ic_eye_close);
                    mNewText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mNewText.setSelection(mNewText.getText().toString().length());
                    isOpenNewPsd = false;
                } else {
                    mNewEyes.setImageResource(R.drawable.ic_eye_open);
                    mNewText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mNewText.setSelection(mNewText.getText().toString().length());
                    isOpenNewPsd = true;
                }
                mNewText.postInvalidate();
                break;
            case R.id.iv_re_eye:
                if (isOpenRePsd) {
                    mReEyes.setImageResource(R.drawable.ic_eye_close);
                    mResureText.setTransformationMethod(PasswordTransformationMethod.getInstance
                            ());
                    mResureText.setSelection(mResureText.getText().toString().length());
                    isOpenRePsd = false;
                } else {
                    mReEyes.setImageResource(R.drawable.ic_eye_open);
                    mResureText.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                    mResureText.setSelection(mResureText.getText().toString().length());
                    isOpenRePsd = true;
                }
                mResureText.postInvalidate();
                break;
            // All three checks run on every save, with no early exit. Each field therefore shows
            // its own error from one tap: an empty current password and a mismatched confirmation
            // are reported together.
            case R.id.tv_save_psd:
                boolean isError = false;
                if (!checkOldPsd()) {
                    isError = true;
                }
                if (!checkNewPsd()) {
                    isError = true;
                }
                if (!checkRePsd()) {
                    isError = true;
                }
                if (!isError) {
                    // The trimmed values are sent, which are the same strings the checks just
                    // validated.
                    String oldPassword = mCurrentText.getText().toString().trim();
                    String newPassword = mNewText.getText().toString().trim();
                    requesPassword(oldPassword, newPassword);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The loading dialog shown here is dismissed only by the listener's onResponse or
     * onRequestError.
     */
    private void requesPassword(String oldPassword, String newPassword) {
        mLoading.show();
        ChangePsdReqEntity entity = new ChangePsdReqEntity();
        entity.oldPasswd = oldPassword;
        entity.password = newPassword;
        ChangePsdApi changePsdApi = new ChangePsdApi(new RequestPasswordListener());
        changePsdApi.setReqEntity(entity);
        mHttpUtils.asynchronizedRequest(changePsdApi);
    }

    @Override
    public void onTextChanged(View v, String content) {
        switch (v.getId()) {
            case R.id.et_current_password:
                mCurrentError.setText("");
                break;
            case R.id.et_new_password:
                mNewError.setText("");
                break;
            case R.id.et_re_password:
                mResureError.setText("");
                break;
            default:
                break;
        }
    }

    /**
     * Gaining focus clears the field's error. Leaving the new or the confirmation field re-checks
     * both, because whether they match depends on both values.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.et_current_password:
                if (hasFocus) {
                    mCurrentError.setText("");
                } else {
                    checkOldPsd();
                }
                break;
            case R.id.et_new_password:
                if (hasFocus) {
                    mNewError.setText("");
                } else {
                    checkNewPsd();
                    checkRePsd();
                }
                break;
            case R.id.et_re_password:
                if (hasFocus) {
                    mResureError.setText("");
                } else {
                    checkNewPsd();
                    checkRePsd();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns true only for a non-empty trimmed value whose length lies between
     * PASSWORD_MIN_LENGTH and PASSWORD_MAX_LENGTH inclusive. On failure it writes the reason into
     * the error label. A valid result leaves the label as it is; typing or focus clears it
     * instead.
     */
    private boolean checkOldPsd() {
        boolean isValid = false;
        String oldPassword = mCurrentText.getText().toString().trim();
        if (TextUtils.isEmpty(oldPassword)) {
            mCurrentError.setText(R.string.hint_current_psd);
        } else if (oldPassword.length() > UserConstant.PASSWORD_MAX_LENGTH || oldPassword.length() < UserConstant.PASSWORD_MIN_LENGTH) {
            // The shared hint is built from the minimum and maximum lengths, passed in as strings.
            String passwordhint = getString(R.string.register_password_hint, String.valueOf(UserConstant.PASSWORD_MIN_LENGTH),
                    String.valueOf(UserConstant.PASSWORD_MAX_LENGTH));
            mCurrentError.setText(passwordhint);
        } else {
            isValid = true;
        }
        return isValid;
    }

    /**
     * Uses the same length rule as checkOldPsd, with its own empty-field message and error label.
     */
    private boolean checkNewPsd() {
        boolean isValid = false;
        String newPassword = mNewText.getText().toString().trim();
        if (TextUtils.isEmpty(newPassword)) {
            mNewError.setText(R.string.new_password_empty);
        } else if (newPassword.length() > UserConstant.PASSWORD_MAX_LENGTH || newPassword.length() < UserConstant.PASSWORD_MIN_LENGTH) {
            String passwordhint = getString(R.string.register_password_hint, String.valueOf(UserConstant.PASSWORD_MIN_LENGTH),
                    String.valueOf(UserConstant.PASSWORD_MAX_LENGTH));
            mNewError.setText(passwordhint);
        } else {
            isValid = true;
        }
        return isValid;
    }

    /**
     * The comparison is exact, after trimming both values. So "abc123 " confirms "abc123", but
     * "ABC123" does not.
     */
    private boolean checkRePsd() {
        boolean isValid = false;
        String newPassword = mNewText.getText().toString().trim();
        String rePassword = mResureText.getText().toString().trim();
        if (TextUtils.isEmpty(rePassword)) {
            mResureError.setText(R.string.hint_re_psd);
        } else if (!newPassword.equals(rePassword)) {
            mResureError.setText(R.string.register_confirm_password_inconformity);
        } else {
            isValid = true;
        }
        return isValid;
    }

    /**
     * Sends the result of the change request back to this screen, updating stored credentials and
     * the UI.
     */
    private class RequestPasswordListener implements BaseRequest.RequestListener<ChangePsdResEntity> {
        @Override
        public void onResponseInThread(ChangePsdResEntity response) {
            // On success the returned token replaces the stored one. The new password is read
            // again from the field and stored with it, then login saves the updated UserInfo.
            if (response.isSuccess()) {
                UserInfo userInfo = MerchantApplication.getInstance().getUserInfo();
                userInfo.token = response.responseBody.token;
                userInfo.loginPassword = mNewText.getText().toString().trim();
                MerchantApplication.getInstance().login(userInfo);
            }
        }

        @Override
        public void onResponse(ChangePsdResEntity response) {
            mLoading.dismiss();
            if (response.isSuccess()) {
                MerchantApplication.getInstance().toastMessage(R.string.change_sucess);
                finish();
            } else if (!TextUtils.isEmpty(response.message)) {
                MerchantApplication.getInstance().toastMessage(response.message);
            }
        }

        @Override
        public void onRequestError(VolleyError error) {
            mLoading.dismiss();
            MerchantApplication.getInstance().toastMessage(R.string.net_work_error_tip);
        }
    }
}
