/*
 * Base application that runs initCurrentProcess only in the main process and shows toasts through
 * one lazily created ToastUtils.
 */
package com.core;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;

import com.core.utils.ToastUtils;

import java.util.List;

public abstract class BaseApplication extends Application {


	@Override
	public void onCreate() {
		super.onCreate();
		String currentProcessNmae = getCurProcessName();
		// Other processes of the app have names that differ from the package name, so they skip
		// this setup; an unmatched pid yields null, which also fails the check.
		if(getPackageName().equals(currentProcessNmae)){
			initCurrentProcess();
		}
	}

	protected abstract void initCurrentProcess();

	private String getCurProcessName(){
		ActivityManager am = ((ActivityManager)getSystemService(Context.ACTIVITY_SERVICE));
		List<RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
		int pid = android.os.Process.myPid();
		String currentProcessNmae = null;
		for(RunningAppProcessInfo info:processInfos){
			if(info.pid==pid){
				currentProcessNmae = info.processName;
				break;
			}
		}
		return currentProcessNmae;
	}

	public final void toastMessage(String msg){
		if(mToastUtils==null){
			// Checked again under the lock so that concurrent first calls create only one
			// instance.
			synchronized (this) {
				if(mToastUtils==null){
					mToastUtils = new ToastUtils(this);
					mToastUtils.setDuration(2);
				}
			}
		}
		mToastUtils.show(msg);
	}

	public final void toastMessage(int msgid){
		toastMessage(getString(msgid));
	}

	private ToastUtils mToastUtils;
}
