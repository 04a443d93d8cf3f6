package com.core.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.core.R;

/**
 * One toast, reused for every message, shown with the toast_layout view.
 */
public class ToastUtils {
	private final Toast mToast;
	private final TextView mMsgView;

	public ToastUtils(Context context) {
		mToast = new Toast(context.getApplicationContext());
		View view = LayoutInflater.from(context).inflate(R.layout.toast_layout, null);
		mMsgView = (TextView) view.findViewById(R.id.tv_toast_msg);
		mToast.setView(view);
	}

	/**
	 * In seconds: 2 or less is a short toast, more a long one.
	 */
	public void setDuration(int seconds) {
		mToast.setDuration(seconds > 2 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
	}

	public void show(String msg) {
		mMsgView.setText(msg);
		mToast.show();
	}
}
