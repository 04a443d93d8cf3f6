/*
 * Requests a code for a phone number and checks a code the user entered, reporting to listeners
 * the caller supplies. getCode calls startGetCode and sends the request; on success it starts a
 * 120-second countdown that drives tick and tickFinish. One shared listener handles every send.
 * checkCode builds a fresh listener for each call and reports to the CheckCodeListener passed in.
 * onDestroy cancels the countdown, so call it when the owner goes away and no ticks arrive
 * afterwards.
 */
package com.braritia.seller.helper;

import android.os.CountDownTimer;

import com.android.volley.VolleyError;
import com.lorlalia.http.BaseRequest;
import com.lorlalia.http.HttpUtils;
import com.braritia.seller.api.user.CheckCodeApi;
import com.braritia.seller.api.user.SendCodeWithMobileApi;
import com.braritia.seller.apientity.user.CheckCodeReqEntity;
import com.braritia.seller.apientity.user.CheckCodeResEntity;
import com.braritia.seller.apientity.user.SendCodeWithMobileReqEntity;
import com.braritia.seller.apientity.user.SendCodeWithMobileResEntity;

public class PhoneCodeHelper {

    private HttpUtils mHttpUtils;
    private GetCodeListenner mGetCodeListenner;

    public PhoneCodeHelper(HttpUtils mHttpUtils, GetCodeListenner mGetCodeListenner) {
        this.mHttpUtils = mHttpUtils;
        this.mGetCodeListenner = mGetCodeListenner;
    }

    public void getCode(String phoneNumber, int type) {
        SendCodeWithMobileReqEntity reqEntity = new SendCodeWithMobileReqEntity();
        reqEntity.tel = phoneNumber;
        reqEntity.type = type;

        SendCodeWithMobileApi api = new SendCodeWithMobileApi(mSendCodeWithMobileListener);
        api.setReqEntity(reqEntity);
        // startGetCode fires before the request is queued, so it always comes before
        // getCodeSuccess or getCodeError.
        mGetCodeListenner.startGetCode();
        mHttpUtils.asynchronizedRequest(api);
    }

    public void checkCode(String phoneNumber, String code, CheckCodeListener mCheckCodeListener) {
        CheckCodeReqEntity reqEntity = new CheckCodeReqEntity();
        reqEntity.mobile = phoneNumber;
        reqEntity.code = code;

        CheckCodeApi checkCodeApi = new CheckCodeApi(new BaseRequest.RequestListener<CheckCodeResEntity>() {
            @Override
            public void onResponseInThread(CheckCodeResEntity response) {

            }

            @Override
            public void onResponse(CheckCodeResEntity response) {
                if (response.isSuccess()) {
                    mCheckCodeListener.checkSuccess();
                } else {
                    mCheckCodeListener.checkError(response.code, response.message);
                }
            }

            @Override
            public void onRequestError(VolleyError error) {
                // A network failure has no server code, so code is null; that lets callers tell it
                // apart from a rejection by the server.
                mCheckCodeListener.checkError(null, error.getMessage());
            }
        });
        checkCodeApi.setReqEntity(reqEntity);
        mCheckCodeListener.startCheck();
        mHttpUtils.asynchronizedRequest(checkCodeApi);
    }

    /**
     * Counts down 120 s with a tick each second. onTick reports whole seconds by truncation, for
     * example 119400 ms left gives 119.
     */
    private CountDownTimer mCountDownTimer = new CountDownTimer(120000L, 1000) {
        @Override
        public void onFinish() {
            mGetCodeListenner.tickFinish();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            long second = millisUntilFinished / 1000;
            mGetCodeListenner.tick(second);
        }
    };

    private BaseRequest.RequestListener<SendCodeWithMobileResEntity> mSendCodeWithMobileListener = new BaseRequest.RequestListener<SendCodeWithMobileResEntity>() {
        @Override
        public void onResponseInThread(SendCodeWithMobileResEntity response) {

        }

        @Override
        public void onResponse(SendCodeWithMobileResEntity response) {
            if (response.isSuccess()) {
                mGetCodeListenner.getCodeSuccess(response.responseBody.isOnly);
                // The countdown starts only after the server accepts the send, so a failed send
                // starts no countdown and no ticks follow.
                mCountDownTimer.start();
            } else {
                mGetCodeListenner.getCodeError(response.code, response.message);
            }
        }

        @Override
        public void onRequestError(VolleyError error) {
            // A null code marks a network failure, as in checkCode.
            mGetCodeListenner.getCodeError(null, error.getMessage());
        }
    };

    /**
     * Cancelling means tickFinish is not called; calling start again later restarts the full 120
     * s.
     */
    public void onDestroy() {
        mCountDownTimer.cancel();
    }

    public interface GetCodeListenner {
        void getCodeSuccess(String isOnly);

        void getCodeError(String code, String message);

        void tickFinish();

        void tick(long count);

        void startGetCode();
    }

    public interface CheckCodeListener {
        void checkSuccess();

        void checkError(String code, String message);

        void startCheck();
    }
}
