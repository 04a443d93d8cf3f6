package com.core.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * Shows one fragment at a time in a container.
 */
public class FragmentUtils {
	private final FragmentManager mFragmentManager;

	public FragmentUtils(FragmentManager fragmentManager) {
		mFragmentManager = fragmentManager;
	}

	/**
	 * Allows state loss, so a replace after onSaveInstanceState does not throw.
	 */
	public void replaceFragment(int containerId, Fragment fragment) {
		mFragmentManager.beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
	}
}
