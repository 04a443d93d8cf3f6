/*
 * Adapts the xUtils library to the app's HttpRequest and ImageLoad interfaces. onRequest copies
 * the header and body maps from HttpRequestParams into xUtils RequestParams and posts them through
 * one shared, lazily built HttpUtils_2 client. The caller's HttpCallback is wrapped in
 * XUtilCallBack, which reports onStart, then onSuccess or onFail, then onEnd. All loadImage
 * overloads funnel into XUtilLoadImage, which builds a new BitmapUtils per call and can report the
 * result through XUtilImageCallback. download uses a separate client and only logs the finished
 * file.
 */
package com.mf.framework.httprequest;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.mf.util.LogUtil;

import java.io.File;
import java.util.Map;

public class XutilHttp  implements HttpRequest, ImageLoad{
	
	@Override
	public void onRequest(String url, HttpRequestParams params, HttpCallback callback) {
		// The tag is null here and is passed unchanged to every callback.
		onRequest(url, params, null, callback);
	}

	@Override
	public void onRequest(String url, HttpRequestParams params, String tag, HttpCallback callback) {
		RequestParams requestParams = new RequestParams();
		for(Map.Entry<String, String> entry : params.getHeaders().entrySet()){
			String key = entry.getKey().toString();
			// Values must be non-null, since toString is called on each one.
			String val = entry.getValue().toString();
			requestParams.addHeader(key, val);
		}
		for(Map.Entry<String, Object> entry : params.getBodys().entrySet()){
			String key = entry.getKey().toString();
			String val = entry.getValue().toString();
			// Body values are Objects and are sent as their toString text, so BaseModel passes
			// data and sign as already encoded strings.
			requestParams.addBodyParameter(key, val);
		}
		doPost(url, requestParams, tag, callback);
	}

	
	@Override
	public Object loadImage(Context context, ImageView imageView, String url) {
		// Zero for either image id means that placeholder is not configured in XUtilLoadImage.
		return XUtilLoadImage(context, imageView, url, 0, 0, null);
	}

	@Override
	public Object loadImage(Context context, ImageView imageView, String url,int defaultImg) {
		return XUtilLoadImage(context, imageView, url, defaultImg, 0, null);
	}

	@Override
	public Object loadImage(Context context, ImageView imageView, String url, int defaultImg, int failedImg) {
		return XUtilLoadImage(context, imageView, url, defaultImg, failedImg, null);
	}
	
	@Override
	public Object loadImage(Context context, ImageView imageView, String url, int defaultImg, int failedImg, ImageCallback callback) {
		return XUtilLoadImage(context, imageView, url, defaultImg, failedImg, callback);
	}

	public void doPost(String url, RequestParams params, String tag, HttpCallback callback){
		// Every post shares this one client, and with it its timeouts and thread pool.
		HttpUtils_2 http = getInstence();
		http.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST, url, params, 
				new XUtilCallBack(url, tag, callback));
	}
	
	private static HttpUtils_2 httpUtils;
	/**
	 * Synchronized so that concurrent first calls build only one client; the settings apply once,
	 * when it is created.
	 */
	public static synchronized HttpUtils_2 getInstence(){
		if(httpUtils == null){
			// 60000 ms, one minute, is passed to the constructor and used again as the socket
			// timeout; up to 10 requests run at once and response text is decoded as UTF-8.
			httpUtils = new HttpUtils_2(60000);
			httpUtils.configSoTimeout(60000);
			httpUtils.configRequestThreadPoolSize(10);
			httpUtils.configResponseTextCharset("utf-8");
		}
		return httpUtils;
	}
	
	/**
	 * Bridges xUtils request events to HttpCallback and carries url and tag so the callee can tell
	 * concurrent requests apart.
	 */
	private class XUtilCallBack extends RequestCallBack<String>{
		private HttpCallback callback;
		private String url;
		private String tag;
		
		public XUtilCallBack(String url, String tag, HttpCallback callback){
			this.tag = tag;
			this.url = url;
			this.callback = callback;
		}
		
		@Override
		public void onStart() {
			if (callback != null) callback.onStart(url, tag);
		}

		@Override
		public void onLoading(long total, long current, boolean isUploading) {
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			// onEnd always follows onSuccess or onFail, so BaseModel can dismiss its dialog in one
			// place.
			if (callback != null) callback.onSuccess(url, responseInfo.result, tag);
			if (callback != null) callback.onEnd(url, tag);
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			if (callback != null) callback.onFail(url, error, tag);
			if (callback != null) callback.onEnd(url, tag);
		}

		@Override
		public void onCancelled() {
		}
	}
	
	private BitmapUtils XUtilLoadImage(Context context, ImageView imageView, String url, int defaultImg, int failedImg, ImageCallback callback){
		// A new BitmapUtils is built on every call and returned as the Object result of loadImage.
		BitmapUtils bitmapUtils = new BitmapUtils(context);
		if (defaultImg != 0) bitmapUtils.configDefaultLoadingImage(defaultImg);
		if (failedImg !=0 ) bitmapUtils.configDefaultLoadFailedImage(failedImg);
		// RGB_565 stores two bytes per pixel instead of four and has no alpha, which halves the
		// memory of decoded bitmaps.
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		if (callback != null)
			bitmapUtils.display(imageView, url, new XUtilImageCallback(url, callback));
		else
			bitmapUtils.display(imageView, url);
		return bitmapUtils;
	}
	
	private class XUtilImageCallback extends BitmapLoadCallBack<ImageView> {
		private String url;
		private ImageCallback callback;
		
		public XUtilImageCallback(String url, ImageCallback callback) {
			this.url = url;
			this.callback = callback;
		}
		
		@Override
		public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap,
				BitmapDisplayConfig config, BitmapLoadFrom from) {
			// The url passed on is the one requested, not the uri xUtils reports.
			if (callback != null) callback.callback(url, bitmap, container);
		}
		
		@Override
		public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
			// Failure calls the same method with a null bitmap, so one callback handles both
			// outcomes.
			if (callback != null) callback.callback(url, null, container);
		}
	}
	/**
	 * 
	 * @param urlPath 文件下载路径
	 * @param savePath 文件保存路径，包含保存文件的文件名
	 */
	public void download(String urlPath,String savePath){
		// A fresh client with default settings, separate from the shared one used for posts.
		HttpUtils_2 http = new HttpUtils_2();
		http.download(urlPath,
				savePath,
			    true, // 如果目标文件存在，接着未完成的部分继续下载。服务器不支持RANGE时将从新下载。
			    true, // 如果从请求返回信息中获取到文件名，下载完成后自动重命名。
			    new RequestCallBack<File>() {

			        @Override
			        public void onStart() {
			        }

			        @Override
			        public void onLoading(long total, long current, boolean isUploading) {
			        }

			        @Override
			        public void onSuccess(ResponseInfo<File> responseInfo) {
			            File file = responseInfo.result;
			            LogUtil.v("文件下载完成-----------"+file.getName());
			        }


			        @Override
			        public void onFailure(HttpException error, String msg) {
			        	
			        }
}); 
	}
}
