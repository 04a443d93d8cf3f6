package com.mf.framework.httprequest;

import java.util.HashMap;

/**
 * 请求参数: the headers and the body fields of one request.
 */
public class HttpRequestParams {
	private HashMap<String, String> headers = new HashMap<String, String>();
	private HashMap<String, Object> bodys = new HashMap<String, Object>();

	public HashMap<String, String> getHeaders() {
		return headers;
	}

	public HashMap<String, Object> getBodys() {
		return bodys;
	}
}
