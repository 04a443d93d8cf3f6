package com.mf.framework.base;

import android.content.Context;
import android.view.View;

/**
 * ViewPager的页面: the constructor builds the view with initView and fills it with initData.
 */
public abstract class BasePager {
	public Context context;
	public View view;

	public BasePager(Context context) {
		this.context = context;
		view = initView();
		initData();
	}

	public abstract View initView();

	public abstract void initData();

	public View getRootView() {
		return view;
	}
}
