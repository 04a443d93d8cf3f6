package com.mf.common.xunfei;

import android.content.Context;

import com.braritia.seller.helper.XFVoiceHelper;

/**
 * 讯飞语音: hands on to the program's XFVoiceHelper, which listens and reports the text.
 */
public class XFVoiceUtil {

	public static void voice2String(Context context, final XFResultListener listener) {
		XFVoiceHelper helper = new XFVoiceHelper(context);
		helper.setXFResultListener(new XFVoiceHelper.XFResultListener() {
			@Override
			public void onResult(String result) {
				listener.onResult(result, 0);
			}
		});
		helper.start();
	}
}
