/*
 * Once init is called, replaces the process-wide default uncaught exception handler and keeps the
 * previous one. On a crash it shows a toast, logs the stack trace and writes device details plus
 * the trace to a log file. It then waits one second and passes the exception on to the saved
 * handler, or kills the process if there is none. All state is static, so init must run before any
 * crash, and setLogFile or setToastTip change the behaviour for later crashes.
 */
package com.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static Context mContext;
	private static Thread.UncaughtExceptionHandler mDefaultHandler;
	private static String tag;
	private static File logFile;
	private static String deviceInfo;
	private static String toastTip;
	private static final CrashHandler crashHandler = new CrashHandler();

	private CrashHandler() {
	}

	public static void init(Context context) {
		mContext = context;
		tag = context.getPackageName();
		toastTip = "哎呀,程序居然被你玩蹦了,快拿给程序员看看吧.";
		// By default the file sits in the external storage root and is named after the package.
		logFile = new File(Environment.getExternalStorageDirectory(), tag + "_crash.log");
		getDeviceInfo(context);
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(crashHandler);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		String errorStr = Log.getStackTraceString(ex);
		toastMessage(toastTip);
		Log.e(tag, errorStr);
		save2file(logFile, deviceInfo + errorStr);

		try {
			// Gives the toast thread time to show before the process ends.
			Thread.sleep(1000);
		} catch (InterruptedException e) {
		}
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		} else {
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);
		}
	}

	public static void setLogFile(File logFile) {
		CrashHandler.logFile = logFile;
	}

	public static void setToastTip(String toastTip) {
		CrashHandler.toastTip = toastTip;
	}

	private void toastMessage(final String msg) {
		// A fresh thread with its own Looper can show a toast even when the crashing thread is the
		// main one, whose loop no longer runs.
		new Thread() {
			@Override
			public void run() {
				Looper.prepare();
				Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
				Looper.loop();
			}
		}.start();
	}

	private static void getDeviceInfo(Context context) {
		StringBuilder sb = new StringBuilder();
		sb.append("Build.MODEL=").append(Build.MODEL).append("\r\n");
		sb.append("Build.VERSION.SDK_INT=").append(Build.VERSION.SDK_INT).append("\r\n");
		// A failed package lookup leaves out only the version lines.
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				sb.append("versionCode=").append(pi.versionCode).append("\r\n");
				sb.append("versionName=").append(pi.versionName).append("\r\n");
			}
		} catch (Exception e) {
		}
		deviceInfo = sb.toString();
	}

	private static boolean save2file(File file, String msg) {
		boolean result = false;
		FileOutputStream fos = null;
		try {
			File parent = file.getParentFile();
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			// Opened without append, so each crash replaces the previous log.
			fos = new FileOutputStream(file);
			fos.write(msg.getBytes());
			fos.flush();
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}
}
