/*
 * Base class for models that send signed POST requests and act as their own HttpCallback. request
 * and requestNoDialog build the parameters with createHttpRequestParams and pass them to the
 * shared HttpRequest from MyHttp, which then calls onStart, onSuccess or onFail, and onEnd on this
 * object. onStart and onEnd show and hide a progress dialog on the stored activity when
 * isShowDialog is set. onSuccess parses the common response envelope; only code "10000" stores the
 * response time and any returned token and hands the body JSON to onResult, while every other code
 * shows a toast. The token and loginFlag kept in SharedPreferences are read back by
 * createHttpRequestParams to sign and label later requests.
 */
package com.mf.framework.base;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;

import com.mf.application.AppApplication;
import com.mf.framework.httprequest.HttpCallback;
import com.mf.framework.httprequest.HttpRequestParams;
import com.mf.framework.httprequest.MyHttp;
import com.mf.ui.activity.MFLoginActivity;
import com.mf.util.ActivityUtil;
import com.mf.util.DateUtil;
import com.mf.util.GsonUtil;
import com.mf.util.LogUtil;
import com.mf.util.MD5Utils;
import com.mf.util.SharedPreferencesUtil;
import com.mf.util.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseModel implements HttpCallback{
	/**
	 * Used for the progress dialog and the login redirect; only the overloads that take an
	 * activity set it, so the NoDialog variants keep whatever activity an earlier call stored.
	 */
	protected BaseActivity baseActivity;
	private String token;
	/**
	 * Read in onStart; each request method sets it just before sending, so it reflects the most
	 * recent call on this instance.
	 */
	protected boolean isShowDialog = true;
	protected void request(BaseActivity baseActivity, String url,HashMap<String, Object> params ){
		this.baseActivity = baseActivity;
		isShowDialog = true;
		MyHttp.getHttpRequest().onRequest(url, createHttpRequestParams(params), this);
	}
	
	/**
	 * 无提示框加载
	 * @param url
	 * @param params
	 */
	protected void requestNoDialog(String url,HashMap<String, Object> params){
		isShowDialog = false;
		MyHttp.getHttpRequest().onRequest(url, createHttpRequestParams(params), this);
	}
	
	protected void request(BaseActivity baseActivity, String url,HashMap<String, Object> params,String tag ){
		this.baseActivity = baseActivity;
		isShowDialog = true;
		MyHttp.getHttpRequest().onRequest(url, createHttpRequestParams(params),tag, this);
	}
	protected void requestNoDialog(String url,HashMap<String, Object> params,String tag){
		isShowDialog = false;
		MyHttp.getHttpRequest().onRequest(url, createHttpRequestParams(params),tag, this);
	}
	
	@Override
	public void onStart(String url, String tag) {
		if (isShowDialog && baseActivity != null){
			baseActivity.showProgressDialog("正在加载");
		}
	}

	@Override
	public void onSuccess(String url, String jsonStr, String tag) {
		LogUtil.v(jsonStr);
		// Every response is first parsed into the common BaseBean envelope, and only its code
		// chooses the branch below.
		BaseBean base = GsonUtil.getModel(jsonStr, BaseBean.class);
		if (base.getCode().equals("10000")){
			SharedPreferencesUtil.saveString("current_time", base.getResponseTime());
			// The body is turned back into JSON text so subclasses receive a string and the token
			// can be looked up with JSONObject.
			String json = GsonUtil.getJson(base.getResponseBody());
			// Cleared first so that a token from an earlier response is not saved again when this
			// one has none or fails to parse.
			token = null;
			try {
				token = new JSONObject(json).optString("token").toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// optString yields an empty string when the key is absent, so only a non-empty token
			// replaces the stored one.
			if(!TextUtils.isEmpty(token)){
				SharedPreferencesUtil.saveString("token", token);
			}
			onResult(url, json, tag);
		} else if (base.getCode().equals("10001")){
			ToastUtil.showToast("参数错误");
			
		} else if (base.getCode().equals("10004")){
			//token失效，请登录
			SharedPreferencesUtil.saveBoolean("loginFlag", false);
			// With loginFlag cleared above, later signatures leave out the token; the login screen
			// opens only if an activity was stored.
			if (baseActivity != null){
				baseActivity.startActivity(new Intent(baseActivity, MFLoginActivity.class));
			}
			ToastUtil.showToast("token失效请登录");
		} else if (base.getCode().equals("10005")){
			//旧的密码不正确，请重新输入
			ToastUtil.showToast("旧的密码不正确，请重新输入");
		} else if (base.getCode().equals("10006")){
			//修改信息失败
			ToastUtil.showToast("修改信息失败");
		}else if (base.getCode().equals("10007")){
			//上传文件为空
			ToastUtil.showToast("上传文件为空");
		}else if (base.getCode().equals("10008")){
			//验签失败
			ToastUtil.showToast("验签失败");
		}else if (base.getCode().equals("99999")){
			//已退票
			ToastUtil.showToast("已退票");
		}else{
			// Any other code shows the server's message, or a generic server-error text when the
			// message is null or empty.
			ToastUtil.showToast((base.getMessage()!=null && !base.getMessage().equals(""))? base.getMessage() : "服务器异常");	
		}
	}
	
	/**
	 * Hook for subclasses, called only for code "10000" with the responseBody as JSON text.
	 */
	protected void onResult(String url, String json, String tag){}

	@Override
	public void onFail(String url, Object error, String tag) {
		// Only a toast is shown; XutilHttp still calls onEnd after onFail, so the dialog is
		// dismissed.
		ToastUtil.showToast("网络错误！");
	}

	@Override
	public void onEnd(String url, String tag) {
		if (baseActivity != null){
			baseActivity.dismissProgressDialog();
		}
	}
	
	/**
	 * Serializes params to JSON, Base64-encodes its UTF-8 bytes, signs that Base64 text, then
	 * URL-encodes it, so the sign covers the text as it was before URL encoding. When logged in,
	 * sign = MD5(base64 + stored token). If json is null, data stays empty and is still signed.
	 */
	protected HttpRequestParams createHttpRequestParams(HashMap<String, Object> params){
		//把HashMap转成json，再转base64，然后计算MD5签名，最后进行URL编码
		String data = "";
		String json = GsonUtil.getJson(params);
		LogUtil.v(json);
		if(json != null) {
			try {
				byte[] b = json.getBytes("UTF-8");
				// Base64.DEFAULT breaks long output into lines; those line breaks are part of the
				// signed text and are escaped by the URL encoding below.
				data = new String(Base64.encode(b,0, b.length,Base64.DEFAULT),"UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
		}
		//进行MD5签名
		String sign = "";
		// When loginFlag is set, the stored token is appended before hashing, which ties the
		// signature to the session; otherwise only data is hashed.
		if(SharedPreferencesUtil.readBoolean("loginFlag", false)){
			sign=MD5Utils.stringToMD5(data+SharedPreferencesUtil.readString("token",""));
		}else{
			sign=MD5Utils.stringToMD5(data);
		}
		//URL编码
		try {
			data = URLEncoder.encode(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		HttpRequestParams httpRequestParams = new HttpRequestParams();
		
		// The token header is sent on every request regardless of loginFlag, as an empty string
		// when none is stored.
		String token = SharedPreferencesUtil.readString("token","");
		httpRequestParams.getHeaders().put("token",token );
		
		httpRequestParams.getBodys().put("data", data);
		httpRequestParams.getBodys().put("sign", sign);
		
		// The version header is fixed; the other headers describe the time, package, device,
		// channel and build at the moment of the call.
		String			ver 			= "1.0.0";
		String 			t 				= DateUtil.currentime();
		String 			appkey 			= AppApplication.getAppContext().getPackageName();
		String 			platform 		= ActivityUtil.getDeviceName();
		//渠道号
		String 			channel 		= ActivityUtil.getManifest(AppApplication.getAppContext(), "UMENG_CHANNEL");
		//版本号
		String			appversion 		= ActivityUtil.getVersionCode(AppApplication.getAppContext());
		
		httpRequestParams.getHeaders().put("ver", ver);
		httpRequestParams.getHeaders().put("t", t);
		httpRequestParams.getHeaders().put("appkey", appkey);
		httpRequestParams.getHeaders().put("platform",platform);
		httpRequestParams.getHeaders().put("channel", channel);
		httpRequestParams.getHeaders().put("appversion", appversion);
		return httpRequestParams;
	}
}
