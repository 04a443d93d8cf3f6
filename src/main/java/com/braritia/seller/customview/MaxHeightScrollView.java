package com.braritia.seller.customview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 功能描述： 带有最大高度的ScrollView
 */
public class MaxHeightScrollView extends ScrollView {

    private int mMaxHeight = 0;

    public MaxHeightScrollView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MaxHeightScrollView(Context context) {
        this(context, null);
    }

    public MaxHeightScrollView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Takes effect on the next measure pass; this does not request a layout.
     */
    public void setMaxHeight(int maxHeight) {
        this.mMaxHeight = maxHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Mode and size are both read from the height spec. The size is clamped to mMaxHeight and an
        // unspecified mode becomes AT_MOST so the limit holds; the width spec reaches super untouched.
        int widthMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(heightMeasureSpec);
        if (widthMode == MeasureSpec.EXACTLY && widthSize > mMaxHeight) {
            widthSize = mMaxHeight;
        }

        if (widthMode == MeasureSpec.UNSPECIFIED && mMaxHeight > 0) {
            widthSize = mMaxHeight;
            widthMode = MeasureSpec.AT_MOST;
        }

        if (widthMode == MeasureSpec.AT_MOST && widthSize > mMaxHeight) {
            widthSize = mMaxHeight;
        }
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, widthMode);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
