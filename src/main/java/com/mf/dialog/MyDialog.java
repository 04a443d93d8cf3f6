/*
 * Confirmation dialog: initdata sets the message, and the positive button runs the CallBack given
 * to setDataChoosecallback, if one was set.
 */
package com.mf.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 确认对话框: shows the text of initdata; 确定 calls the callback, 取消 only closes.
 */
public class MyDialog extends AlertDialog {
	private CallBack callBack;

	public MyDialog(Context context) {
		super(context);
		setButton(BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (callBack != null) {
					callBack.conFirm();
				}
			}
		});
		// A null listener keeps the button's default click action, which dismisses the dialog.
		setButton(BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener) null);
	}

	public void initdata(String message) {
		setMessage(message);
	}

	public void setDataChoosecallback(CallBack callBack) {
		this.callBack = callBack;
	}

	public interface CallBack {
		void conFirm();
	}
}
