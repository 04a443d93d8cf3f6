package com.braritia.seller.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout that reports its size after a layout pass in which its size or position changed.
 */
public class CustomLinearLayout extends LinearLayout {

    public interface LayoutListener {
        void onLayout(int measuredWidth, int measuredHeight, int l, int t, int r, int b);
    }

    private LayoutListener mLayoutListener;

    public CustomLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayoutListener(LayoutListener layoutListener) {
        this.mLayoutListener = layoutListener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Only changed passes are reported, so a listener that resizes a sibling does not start an
        // endless round of layouts.
        if (changed && mLayoutListener != null) {
            mLayoutListener.onLayout(getMeasuredWidth(), getMeasuredHeight(), l, t, r, b);
        }
    }
}
