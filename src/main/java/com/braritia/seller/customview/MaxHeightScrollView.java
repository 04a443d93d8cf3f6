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
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (heightMode == MeasureSpec.EXACTLY && heightSize > mMaxHeight) {
            heightSize = mMaxHeight;
        }

        if (heightMode == MeasureSpec.UNSPECIFIED && mMaxHeight > 0) {
            heightSize = mMaxHeight;
            heightMode = MeasureSpec.AT_MOST;
        }

        if (heightMode == MeasureSpec.AT_MOST && heightSize > mMaxHeight) {
            heightSize = mMaxHeight;
        }
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, heightMode);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
