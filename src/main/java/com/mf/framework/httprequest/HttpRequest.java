/*
 * Sends HttpRequestParams to a URL, reporting to an HttpCallback, optionally tagged.
 */
package com.mf.framework.httprequest;

public interface HttpRequest {
	public void onRequest(String url, HttpRequestParams params, HttpCallback callback);
	public void onRequest(String url, HttpRequestParams params, String tag, HttpCallback callback);
}
