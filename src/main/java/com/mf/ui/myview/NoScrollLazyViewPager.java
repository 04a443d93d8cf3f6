/*
 * Turns off swiping: both touch handlers return false, so the pager neither takes touches from its
 * pages nor consumes them, and paging is left to code.
 */
package com.mf.ui.myview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不可滑动的ViewPager: pages change only through setCurrentItem.
 */
public class NoScrollLazyViewPager extends ViewPager {

	public NoScrollLazyViewPager(Context context) {
		super(context);
	}

	public NoScrollLazyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}
}
