/*
 * Base for the app's signed API requests. A subclass gives a method path, which
 * GlobalConstant.getApiUrl turns into the URL, and the response class to parse into. Outgoing
 * calls carry token, app version and OS headers. The request entity is sent as JSON that is
 * Base64-encoded, signed with MD5 and URL-encoded. parseResponse turns replies into the response
 * class. deliverResponse forces a logout on token errors before passing the result on.
 */
package com.braritia.seller.api;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.lorlalia.http.BaseRequest;
import com.braritia.seller.MerchantApplication;
import com.braritia.seller.apientity.BaseReqEntity;
import com.braritia.seller.apientity.BaseResEntity;
import com.braritia.seller.constant.GlobalConstant;
import com.braritia.seller.constant.MessageActions;
import com.braritia.seller.info.UserInfo;
import com.braritia.seller.utils.Base64Utils;
import com.braritia.seller.utils.DeviceUtils;
import com.braritia.seller.utils.LogUtils;
import com.braritia.seller.utils.MathUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseApi<ResponseEntry extends BaseResEntity> extends BaseRequest<ResponseEntry> {
    /**
     * Body of the request; while it is null, getRequestDatas adds no data or sign parameters, so
     * set it before the base request collects its parameters.
     */
    protected BaseReqEntity reqEntity;

    public BaseApi(String method, RequestListener<ResponseEntry> mRequestListener) {
        super(GlobalConstant.getApiUrl(method), mRequestListener);
    }

    public void setReqEntity(BaseReqEntity reqEntity) {
        this.reqEntity = reqEntity;
    }

    @Override
    public final Map<String, String> getHeaders() throws AuthFailureError {
        HashMap<String, String> headers = new HashMap<>();
        UserInfo userInfo = MerchantApplication.getInstance().getUserInfo();
        if (userInfo != null && userInfo.token != null) {
            headers.put("token", userInfo.token);
        }
        String versionName = DeviceUtils.getVersionName(MerchantApplication.getInstance());
        if (!TextUtils.isEmpty(versionName)) {
            headers.put("appversion", versionName);
        }
        headers.put("ostype", "Android");
        return headers;
    }

    @Override
    protected final void getRequestDatas(Map<String, String> requestDatas) throws Exception {
        if (reqEntity != null) {
            String data = JSON.toJSONString(reqEntity);
            StringBuilder logBuilder = new StringBuilder();
            logBuilder.append("request url:").append(getUrl()).append("\r\n");
            logBuilder.append("request json:").append(data).append("\r\n");
            // From here on, data holds the Base64 text, which is what gets signed.
            data = Base64Utils.encode(data, GlobalConstant.CHARSET);
            // sign is the md5 of the base64 data, followed by the token when logged in
            String sign = data;
            UserInfo userInfo = MerchantApplication.getInstance().getUserInfo();
            if (userInfo != null && userInfo.token != null) {
                sign = data + userInfo.token;
            }
            // Example: Base64 "eyJ9" with token "abc" gives md5_32 of "eyJ9abc"; when logged out
            // it is md5_32 of "eyJ9" alone.
            sign = MathUtils.md5_32(sign.getBytes(GlobalConstant.CHARSET));
            // URL encoding comes after signing, so the sign covers the plain Base64 text;
            // reordering these steps would sign the escaped forms of '+', '/' and '='.
            data = URLEncoder.encode(data, GlobalConstant.CHARSET.name());
            requestDatas.put("sign", sign);
            requestDatas.put("data", data);
            logBuilder.append("request sign:").append(sign).append("\r\n");
            logBuilder.append("request data:").append(data);
            LogUtils.e(logBuilder.toString());
        }
    }

    @Override
    protected void requestError(VolleyError error) {
        LogUtils.e(getUrl(), error);
    }

    @Override
    protected String getParamsEncoding() {
        return GlobalConstant.CHARSET.name();
    }

    @Override
    protected ResponseEntry parseResponse(String response) {
        LogUtils.i(response);
        ResponseEntry res;
        try {
            res = JSON.parseObject(response, getResponseClass());
            if (!res.isSuccess()) {
                if (TextUtils.isEmpty(res.message)) {
                    res.message = "服务器出现未知错误";
                }
                Log.e("merchant", res.message);
            }
            if (!TextUtils.isEmpty(res.responseTime)) {
                // A non-numeric responseTime throws here and falls into the catch, so an otherwise
                // valid reply is replaced by a blank instance.
                MerchantApplication.getInstance().setServerTime(Long.valueOf(res.responseTime));
            }
        } catch (Exception e) {
            Log.e("merchant", e.getMessage(), e);
            try {
                // The fallback needs a public no-argument constructor on the response class; if
                // that also fails, the original parse exception is rethrown wrapped in
                // IllegalArgumentException.
                res = getResponseClass().newInstance();
                res.message = e.getMessage();
            } catch (Exception e1) {
                throw new IllegalArgumentException(e);
            }
        }
        return res;
    }

    @Override
    protected final void deliverResponse(ResponseEntry responseEntry) {
        // Logout and the token_error message happen before the listener is called, so the listener
        // already sees the logged-out state.
        if (responseEntry.isTokenError()) {
            MerchantApplication.getInstance().logOut();
            MessageActions.send("token_error");
        }
        super.deliverResponse(responseEntry);
    }

    /**
     * Used both for JSON parsing and for the blank fallback instance built when parsing fails.
     */
    protected abstract Class<ResponseEntry> getResponseClass();
}
