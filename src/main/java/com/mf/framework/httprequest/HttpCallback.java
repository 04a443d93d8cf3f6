package com.mf.framework.httprequest;

public interface HttpCallback {
	public void onStart(String url, String tag);
	/**
	 * 请求成功
	 * @param url
	 * @param result
	 * @param tag
	 */
	public void onSuccess(String url, String result, String tag);
	/**
	 * 请求失败
	 * @param url
	 * @param error 返回可能是异常也可能是错误信息
	 * @param tag
	 */
	public void onFail(String url, Object error, String tag);
	public void onEnd(String url, String tag);
}
