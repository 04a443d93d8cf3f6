package com.mf.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 对话框
 */
public class AndroidUtil {

	/**
	 * A dialog listing items; the listener gets the index picked.
	 */
	public static AlertDialog.Builder getListDialogBuilder(Context context, String[] items, String title, DialogInterface.OnClickListener listener) {
		return new AlertDialog.Builder(context).setTitle(title).setItems(items, listener);
	}
}
