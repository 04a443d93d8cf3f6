package com.braritia.seller.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.braritia.seller.utils.DeviceUtils;

/**
 * 虚线
 * <p>
 * Draws a grey dashed line through the middle of the view, vertical when the view is taller than
 * wide and horizontal otherwise.
 */
public class DashView extends View {

    private Paint mPaint;
    private Path mPath = new Path();

    public DashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(0xFFDDDDDD);
        mPaint.setStrokeWidth(DeviceUtils.dip2px(context, 1));
        float dash = DeviceUtils.dip2px(context, 3);
        mPaint.setPathEffect(new DashPathEffect(new float[]{dash, dash}, 0));
        // A dashed path is only drawn dashed in software.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        mPath.reset();
        if (h > w) {
            mPath.moveTo(w / 2f, 0);
            mPath.lineTo(w / 2f, h);
        } else {
            mPath.moveTo(0, h / 2f);
            mPath.lineTo(w, h / 2f);
        }
        canvas.drawPath(mPath, mPaint);
    }
}
