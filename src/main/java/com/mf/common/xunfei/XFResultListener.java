package com.mf.common.xunfei;

/**
 * 语音识别结果: the text heard.
 */
public interface XFResultListener {
	void onResult(String result, int tag);
}
