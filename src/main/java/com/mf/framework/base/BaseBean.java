package com.mf.framework.base;

/**
 * 服务器返回的外层数据: code, message, responseTime and the responseBody that each model reads.
 */
public class BaseBean {
	private String code;
	private String message;
	private String responseTime;
	private Object responseBody;

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public String getResponseTime() {
		return responseTime;
	}

	public Object getResponseBody() {
		return responseBody;
	}
}
