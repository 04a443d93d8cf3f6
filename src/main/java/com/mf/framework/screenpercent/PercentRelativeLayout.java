/*
 * A RelativeLayout that hands each measure pass to a PercentLayoutHelper bound to itself, then
 * measures as usual. Children whose params are this class's LayoutParams each carry a
 * PercentLayoutInfo that the helper reads through getPercentLayoutInfo.
 */
package com.mf.framework.screenpercent;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout whose children added with its LayoutParams can be sized in percent.
 */
public class PercentRelativeLayout extends RelativeLayout {
	private final PercentLayoutHelper mHelper = new PercentLayoutHelper(this);

	public PercentRelativeLayout(Context context) {
		super(context);
	}

	public PercentRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PercentRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The helper gets the same specs first, so any change it makes to the children's params is
		// already in place when RelativeLayout measures them.
		mHelper.adjustChildren(widthMeasureSpec, heightMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public static class LayoutParams extends RelativeLayout.LayoutParams implements PercentLayoutHelper.PercentLayoutParams {
		/**
		 * Each params object creates and owns its own info, so two children never share percent
		 * settings.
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
