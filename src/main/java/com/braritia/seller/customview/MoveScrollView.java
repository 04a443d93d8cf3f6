/*
 * Lets a header image grow while the content is dragged downward and springs it back on release.
 * initMetrics must run before setImageBackground, because both the base size and the drag size are
 * computed from the screen width it records. dispatchTouchEvent watches every touch before normal
 * scrolling: DOWN stores the start y, MOVE enlarges the image by a damped offset, and UP with a
 * positive offset calls replyImage. replyImage animates the image back to its base size and
 * notifies the refresh listener.
 */
package com.braritia.seller.customview;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

public class MoveScrollView extends ScrollView {

    /**
     * Y of the last ACTION_DOWN. Moves are measured from it.
     */
    private float y = 0;
    /**
     * Damped downward drag in pixels from the last MOVE. UP reads it to decide whether to spring
     * back.
     */
    private int distance = 0;

    private DisplayMetrics metric;

    /**
     * width and height form the image's height-to-width ratio, 6/16 by default. Example: a screen
     * 1080 px wide gives 1080 * 6 / 16 = 405 px of height.
     */
    private int width = 6;
    private int height = 16;

    public MoveScrollView(Context context) {
        super(context);
    }

    public MoveScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initMetrics(Activity ac) {
        metric = new DisplayMetrics();
        ac.getWindowManager().getDefaultDisplay().getMetrics(metric);
    }

    private ImageView mBackground;

    public void setImageBackground(ImageView background) {
        // Sizes the image to full screen width at the configured ratio. A later setRatio call only
        // affects sizes computed after it.
        ViewGroup.LayoutParams lp = background.getLayoutParams();
        lp.width = metric.widthPixels;
        lp.height = metric.widthPixels * width / height;
        background.setLayoutParams(lp);
        this.mBackground = background;
    }

    public void setRatio(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mBackground == null)
            return super.dispatchTouchEvent(ev);
        ViewGroup.LayoutParams lp = mBackground.getLayoutParams();

        switch (ev.getAction()) {

            case MotionEvent.ACTION_DOWN:
                y = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag of 100 px gives distance 60. On a 1080 px screen the image becomes 1140
                // wide and 1140 * 6 / 16 = 427 high, using integer division.
                distance = (int) ((ev.getY() - y) * 0.6);
                // Upward drags (negative distance) leave the image size untouched.
                if (distance >= 0) {
                    lp.width = metric.widthPixels + distance;
                    lp.height = (metric.widthPixels + distance) * width / height;
                    mBackground.setLayoutParams(lp);
                }
                break;
            case MotionEvent.ACTION_UP:
                // A downward offset consumes the UP, so super never sees it. Otherwise, the
                // event falls through to normal handling.
                if (distance > 0) {
                    distance = 0;
                    replyImage();
                    return true;
                }
            default:
        }
        return super.dispatchTouchEvent(ev);
    }

    public void replyImage() {
        final ViewGroup.LayoutParams lp = mBackground.getLayoutParams();
        // Start size of the animation: whatever the last drag left.
        final float w = mBackground.getLayoutParams().width;
        final float h = mBackground.getLayoutParams().height;
        final float newW = metric.widthPixels;
        // Integer arithmetic runs before the float conversion, so the target height is truncated
        // just like in setImageBackground.
        final float newH = metric.widthPixels * width / height;
        ValueAnimator anim = ObjectAnimator
                .ofFloat(new float[]{0, 1})
                .setDuration(200);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float cVal = (float) animation.getAnimatedValue();
                // Linear interpolation as cVal goes from 0 to 1 over 200 ms. With w=1140 and
                // newW=1080, cVal 0.5 gives 1110.
                lp.width = (int) (w - (w - newW) * cVal);
                lp.height = (int) (h - (h - newH) * cVal);
                mBackground.setLayoutParams(lp);
            }
        });
        anim.start();
        // The listener runs right after start(), not when the animation ends.
        if(refreshListener != null){
            refreshListener.onRefresh();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    private OnRefreshListener refreshListener;

    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public interface OnRefreshListener{
        void onRefresh();
    }
}
