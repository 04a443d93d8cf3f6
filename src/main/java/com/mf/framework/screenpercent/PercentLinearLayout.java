/*
 * LinearLayout that, before each measure pass, lets PercentLayoutHelper overwrite the width and
 * height of children whose LayoutParams carry percent values, then measures as usual.
 */
package com.mf.framework.screenpercent;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout whose children added with its LayoutParams can be sized in percent.
 */
public class PercentLinearLayout extends LinearLayout {
	private final PercentLayoutHelper mHelper = new PercentLayoutHelper(this);

	public PercentLinearLayout(Context context) {
		super(context);
	}

	public PercentLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		mHelper.adjustChildren(widthMeasureSpec, heightMeasureSpec);
		// The helper must run before super.onMeasure so LinearLayout measures the children with
		// their adjusted sizes.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public static class LayoutParams extends LinearLayout.LayoutParams implements PercentLayoutHelper.PercentLayoutParams {
		/**
		 * Starts with no percent values, so a child keeps its given size until widthPercent or
		 * heightPercent is set.
		 */
		private PercentLayoutHelper.PercentLayoutInfo mPercentLayoutInfo = new PercentLayoutHelper.PercentLayoutInfo();

		public LayoutParams(int width, int height) {
			super(width, height);
		}

		@Override
		public PercentLayoutHelper.PercentLayoutInfo getPercentLayoutInfo() {
			return mPercentLayoutInfo;
		}
	}
}
