/*
 * Pull-to-refresh header that plays a frame sequence as its animation. While the list is pulled,
 * onUIPositionChange picks a frame of imgs2 in proportion to the pull distance. Once refresh
 * begins, runnable steps through imgs2 every TIME milliseconds by reposting itself on handler,
 * until refresh completes or the view is detached. Reset and prepare show the first frame of
 * imgs1, and the refreshing flag lets the loop resume after the view is reattached.
 */
package com.braritia.seller.customview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.braritia.seller.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.lang.ref.WeakReference;

public class HomeRefreshHandler extends FrameLayout implements PtrUIHandler {

    /**
     * imgs1[0] also fixes the header's aspect ratio in initView.
     */
    private static int[] imgs1 = {
            R.drawable.header_reflash_1_1,
            R.drawable.header_reflash_1_2,
            R.drawable.header_reflash_1_3,
            R.drawable.header_reflash_1_4,
            R.drawable.header_reflash_1_5,
            R.drawable.header_reflash_1_6,
            R.drawable.header_reflash_1_7,
            R.drawable.header_reflash_1_8,
            R.drawable.header_reflash_1_9,
            R.drawable.header_reflash_1_10,
            R.drawable.header_reflash_1_11,
            R.drawable.header_reflash_1_12,
            R.drawable.header_reflash_1_13,
            R.drawable.header_reflash_1_14,
    };

    private static int[] imgs2 = {
            R.drawable.header_reflash_2_1,
            R.drawable.header_reflash_2_2,
            R.drawable.header_reflash_2_3,
            R.drawable.header_reflash_2_4,
            R.drawable.header_reflash_2_5,
            R.drawable.header_reflash_2_6,
            R.drawable.header_reflash_2_7,
            R.drawable.header_reflash_2_8,
    };

    private ImageView mImageView;
    /**
     * -1 matches no frame index, so the next position update always sets an image.
     */
    private int lastBgIndex = -1;
    /**
     * Used here only to post and remove runnable; it holds its owner through a WeakReference.
     */
    private static class MyHandler extends Handler {
        WeakReference<HomeRefreshHandler> mWeakBanner;
        public MyHandler(HomeRefreshHandler refreshHandler) {
            mWeakBanner = new WeakReference<>(refreshHandler);
        }

        @Override
        public void handleMessage(Message msg) {

        }
    }

    private MyHandler handler;
    private boolean refreshing;
    private final int TIME = 100;
    /**
     * Index of the next frame to show; it wraps to 0 after the last frame.
     */
    private int animIndex = 0;
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (animIndex >= imgs2.length) {
                animIndex = 0;
            }
            mImageView.setImageResource(imgs2[animIndex]);
            animIndex++;
            // Each run schedules the next, so the loop continues until removeCallbacks cancels it.
            handler.postDelayed(runnable, TIME);
        }
    };

    public HomeRefreshHandler(Context context) {
        this(context, null);
    }

    public HomeRefreshHandler(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        handler = new MyHandler(this);
        mImageView = new ImageView(getContext());
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Drawable bg = getContext().getResources().getDrawable(imgs1[0]);
        mImageView.setImageDrawable(bg);
        int bgW = bg.getIntrinsicWidth();
        int bgH = bg.getIntrinsicHeight();
        FrameLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.width = getContext().getResources().getDisplayMetrics().widthPixels;
        // The height keeps the drawable's aspect ratio at full screen width. Example: on a 1080px
        // screen, a 540 by 200 drawable gives 1080*200/540 = 400.
        params.height = params.width * bgH / bgW;
        params.gravity = Gravity.CENTER;
        addView(mImageView, params);
    }


    @Override
    public void onUIReset(PtrFrameLayout frame) {
        mImageView.setImageResource(imgs1[0]);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        lastBgIndex = -1;
        mImageView.setImageResource(imgs1[0]);
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        animIndex = 0;
        refreshing = true;
        // The first frame change comes TIME ms later; until then the image set during the pull
        // stays.
        handler.postDelayed(runnable, TIME);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        refreshing = false;
        handler.removeCallbacks(runnable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (refreshing) {
            // Removing first leaves a single pending loop even if a callback is still queued.
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, TIME);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop while off screen; refreshing stays set so the next attach can resume it.
        handler.removeCallbacks(runnable);
        super.onDetachedFromWindow();
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        int mOffsetToRefresh = frame.getOffsetToRefresh();
        int currentPos = ptrIndicator.getCurrentPosY();
        int imgIndex;
        // At or past the refresh threshold, the last frame is shown.
        if (currentPos >= mOffsetToRefresh) {
            imgIndex = imgs2.length - 1;
        }
        else {
            // Uses integer division: with 8 frames, a threshold of 200 and a pull of 100, the
            // index is 7*100/200 = 3.
            imgIndex = (imgs2.length - 1) * currentPos / mOffsetToRefresh;
        }
        // The image is only reset when the frame index changes.
        if (lastBgIndex != imgIndex) {
            lastBgIndex = imgIndex;
            mImageView.setImageResource(imgs2[imgIndex]);
        }
    }
}
