package com.mf.application;

import android.app.Activity;
import android.content.Context;

import com.braritia.seller.MerchantApplication;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * What the old version asked of its application, on the program's MerchantApplication: the
 * application context, the image loader (set up on first use) and exit, which closes the old
 * version's open screens.
 */
public class AppApplication {
	private static AppApplication instance;
	private List<Activity> activities = new ArrayList<Activity>();

	public static Context getAppContext() {
		return MerchantApplication.getInstance();
	}

	public static synchronized AppApplication getInstance() {
		if (instance == null) {
			instance = new AppApplication();
			if (!ImageLoader.getInstance().isInited()) {
				ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getAppContext()));
			}
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/**
	 * 退出: finishes every open screen of the old version.
	 */
	public void applicationExit() {
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		activities.clear();
	}
}
