package com.mf.framework.screenpercent;

import android.view.View;
import android.view.ViewGroup;

/**
 * 百分比布局: before its host measures, sets each child's width and height from the child's
 * PercentLayoutInfo, as a fraction of the host's width or height (less padding).
 */
public class PercentLayoutHelper {
	private final ViewGroup mHost;

	public PercentLayoutHelper(ViewGroup host) {
		mHost = host;
	}

	public void adjustChildren(int widthMeasureSpec, int heightMeasureSpec) {
		int width = View.MeasureSpec.getSize(widthMeasureSpec) - mHost.getPaddingLeft() - mHost.getPaddingRight();
		int height = View.MeasureSpec.getSize(heightMeasureSpec) - mHost.getPaddingTop() - mHost.getPaddingBottom();
		for (int i = 0; i < mHost.getChildCount(); i++) {
			ViewGroup.LayoutParams params = mHost.getChildAt(i).getLayoutParams();
			if (params instanceof PercentLayoutParams) {
				PercentLayoutInfo info = ((PercentLayoutParams) params).getPercentLayoutInfo();
				if (info.widthPercent != null) {
					params.width = info.widthPercent.of(width, height);
				}
				if (info.heightPercent != null) {
					params.height = info.heightPercent.of(width, height);
				}
			}
		}
	}

	public interface PercentLayoutParams {
		PercentLayoutInfo getPercentLayoutInfo();
	}

	public static class PercentLayoutInfo {
		public PercentVal widthPercent;
		public PercentVal heightPercent;

		/**
		 * percent of the host's width (isBaseWidth) or height; 1f is all of it.
		 */
		public static class PercentVal {
			public float percent;
			public boolean isBaseWidth;

			public PercentVal(float percent, boolean isBaseWidth) {
				this.percent = percent;
				this.isBaseWidth = isBaseWidth;
			}

			int of(int width, int height) {
				return (int) (percent * (isBaseWidth ? width : height));
			}
		}
	}
}
