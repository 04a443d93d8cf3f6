/*
 * Second step of password recovery, for accounts that need a login name as well as the phone. It
 * receives the phone, the code and isOnly from the factory's arguments and validates the entered
 * name. It sends the name and phone in an IsMatchingApi request, and on success opens
 * ForgotPassword3Activity with the name. A loading dialog is shown before the request and
 * dismissed in both callbacks.
 */
package com.braritia.seller.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.core.BaseFragment;
import com.lorlalia.http.BaseRequest;
import com.lorlalia.http.HttpUtils;
import com.braritia.seller.MerchantApplication;
import com.braritia.seller.R;
import com.braritia.seller.activity.user.ForgotPassword3Activity;
import com.braritia.seller.api.user.IsMatchingApi;
import com.braritia.seller.apientity.user.IsMatchingReqEntity;
import com.braritia.seller.apientity.user.IsMatchingResEntity;
import com.braritia.seller.constant.UserConstant;
import com.braritia.seller.dialog.LoadingDialog;
import com.braritia.seller.utils.KeyBoardUtils;

/**
 * 第二步 找回密码
 */

public class ForgetPasswordFragment2 extends BaseFragment {
    private HttpUtils mHttpUtils;
    private TextView tv_dial;
    private String phone;
    private String code;
    private String isOnly;
    private EditText ed_username;
    private TextView tv_tip_user;
    private LoadingDialog loadingDialog;

    /**
     * onCreateView reads the arguments back under the same three keys, so an instance built with
     * the plain constructor has null arguments and fails there.
     */
    public static ForgetPasswordFragment2 getForgetPasswordFragment(String phone, String code,
                                                                    String isOnly) {
        ForgetPasswordFragment2 mForgetPasswordFragment2 = new ForgetPasswordFragment2();
        Bundle mBundle = new Bundle();
        mBundle.putString("phone", phone);
        mBundle.putString("code", code);
        mBundle.putString("isOnly", isOnly);
        mForgetPasswordFragment2.setArguments(mBundle);
        return mForgetPasswordFragment2;
    }

    @Override
    protected void onCreateView() {
        mHttpUtils = new HttpUtils("reset_password");

        phone = getArguments().getString("phone");
        code = getArguments().getString("code");
        // A missing or null isOnly becomes "0", so a null from step 1 reaches step 3 as "0".
        isOnly = getArguments().getString("isOnly", "0");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mHttpUtils.onDestroy();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_forgetpassword2, container, false);
        setOnClickListener(view, R.id.bt_ok);
        tv_dial = (TextView) setOnClickListener(view, R.id.tv_dial);
        ed_username = (EditText) view.findViewById(R.id.ed_username);
        tv_tip_user = (TextView) view.findViewById(R.id.tv_tip_user);
        setOnClickListener(view, R.id.tv_dial);
        // The hint is built from the minimum and maximum name lengths, and checkUsername reuses
        // the same text as the error tip.
        String userhint = getString(R.string.register_username_hint,
                String.valueOf(UserConstant.USER_NAME_MIN_LENGTH),
                String.valueOf(UserConstant.USER_NAME_MAX_LENGTH));
        ed_username.setHint(userhint);
        ed_username.setOnFocusChangeListener(mOnFocusChangeListener);
        return view;
    }

    @Override
    protected void initViewData(View rootView, Bundle savedInstanceState) {
        KeyBoardUtils.openKeyBoard(ed_username);
    }

    @Override
    protected void baseFragmentViewOnclick(View v) {
        switch (v.getId()) {
            case R.id.tv_dial:
                Intent intent1 = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + tv_dial.getText().toString()));
                try {
                    startActivity(intent1);
                } catch (Exception e) {
                }
                break;
            case R.id.bt_ok:
                boolean isError = false;
                if (!checkUsername()) {
                    isError = true;
                }
                if (!isError) {
                    String name = ed_username.getText().toString().trim();
                    IsMatchingReqEntity reqEntity = new IsMatchingReqEntity();
                    // Only the login name and phone are sent; code and isOnly are not sent and are
                    // passed on to step 3.
                    reqEntity.loginName = name;
                    reqEntity.tel = phone;
                    IsMatchingApi api = new IsMatchingApi(isMatchingListener);
                    api.setReqEntity(reqEntity);

                    // The dialog is created once and reused on later presses.
                    if (loadingDialog == null) {
                        loadingDialog = new LoadingDialog(getActivity());
                    }
                    loadingDialog.show();
                    mHttpUtils.asynchronizedRequest(api);
                }
                break;
            default:
                break;
        }
    }

    private View.OnFocusChangeListener mOnFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            switch (v.getId()) {
                case R.id.ed_username:
                    if (hasFocus) {
                        tv_tip_user.setVisibility(View.INVISIBLE);
                    } else {
                        checkUsername();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private boolean checkUsername() {
        String name = ed_username.getText().toString().trim();
        // UserConstant.checkUserName alone decides validity; on failure the field's hint is copied
        // into the tip.
        boolean isOk = UserConstant.checkUserName(name);
        if (isOk) {
            tv_tip_user.setVisibility(View.INVISIBLE);
        } else {
            tv_tip_user.setText(ed_username.getHint());
            tv_tip_user.setVisibility(View.VISIBLE);
        }

        return isOk;
    }

    /**
     * onResponseInThread is left empty, and the handling is done in onResponse.
     */
    private BaseRequest.RequestListener isMatchingListener = new BaseRequest.RequestListener<IsMatchingResEntity>() {
        @Override
        public void onResponseInThread(IsMatchingResEntity response) {
        }

        @Override
        public void onResponse(IsMatchingResEntity response) {
            loadingDialog.dismiss();
            if (response.isSuccess()) {
                // The name is read from the field again when the response arrives rather than
                // captured when the request was sent.
                String name = ed_username.getText().toString().trim();
                ForgotPassword3Activity.start(getActivity(), phone, code, isOnly, name);
            } else {
                // Code 10030 gets a specific user-not-found message; any other failure shows the
                // server's message.
                if ("10030".equals(response.code)) {
                    MerchantApplication.getInstance().toastMessage(R.string.forgetpassword_user_not_extis);
                } else {
                    MerchantApplication.getInstance().toastMessage(response.message);
                }
            }
        }

        @Override
        public void onRequestError(VolleyError error) {
            // Any transport error is shown as the generic network error text.
            loadingDialog.dismiss();
            MerchantApplication.getInstance().toastMessage(R.string.net_work_error_tip);
        }
    };
}
