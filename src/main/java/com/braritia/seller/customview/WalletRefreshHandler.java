/*
 * A pull-to-refresh header for PtrFrameLayout that shows one of seven frames. While pulling,
 * onUIPositionChange picks a frame in proportion to the pull distance relative to the refresh
 * offset. During a refresh, a self-reposting Runnable cycles the frames every TIME ms from
 * onUIRefreshBegin until onUIRefreshComplete removes it. Detaching cancels the loop and
 * reattaching restarts it if a refresh is still running. MyHandler is used only to post and remove
 * that Runnable.
 */
package com.braritia.seller.customview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.braritia.seller.R;
import com.braritia.seller.utils.DeviceUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.lang.ref.WeakReference;

public class WalletRefreshHandler extends FrameLayout implements PtrUIHandler {

    private static int[] gifs = {
            R.drawable.wallet_refresh_1,
            R.drawable.wallet_refresh_2,
            R.drawable.wallet_refresh_3,
            R.drawable.wallet_refresh_4,
            R.drawable.wallet_refresh_5,
            R.drawable.wallet_refresh_6,
            R.drawable.wallet_refresh_7};
    private MyHandler handler;
    private boolean refreshing;
    private ImageView mImageView;
    /**
     * -1 matches no frame index, so the next position change always sets an image.
     */
    private int lastBgIndex = -1;

    public WalletRefreshHandler(@NonNull Context context) {
        this(context, null);
    }

    public WalletRefreshHandler(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // A no-argument Handler binds to the looper of the thread building the view.
        handler = new MyHandler(this);
        mImageView = new ImageView(getContext());
        mImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        Drawable bg = getContext().getResources().getDrawable(gifs[0]);
        mImageView.setImageDrawable(bg);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The image width is set to the full screen width, replacing MATCH_PARENT.
        params.width = getContext().getResources().getDisplayMetrics().widthPixels;
        params.bottomMargin = DeviceUtils.dip2px(getContext(), 8);
        params.topMargin = DeviceUtils.dip2px(getContext(), 16);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        addView(mImageView, params);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        mImageView.setImageResource(gifs[0]);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        // Resetting the index makes the first position update of a new pull repaint the frame.
        lastBgIndex = -1;
        mImageView.setImageResource(gifs[0]);
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        // The first frame of the loop appears after TIME. The loop runs until onUIRefreshComplete
        // removes it, and pauses while the view is detached.
        animIndex = 0;
        refreshing = true;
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
        // Removing before posting leaves exactly one pending loop.
        if (refreshing) {
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, TIME);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop while the view is off screen. refreshing stays set, so reattaching
        // resumes it.
        handler.removeCallbacks(runnable);
        super.onDetachedFromWindow();
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        final int mOffsetToRefresh = frame.getOffsetToRefresh();
        final int currentPos = ptrIndicator.getCurrentPosY();
        int p;
        if (currentPos >= mOffsetToRefresh) {
            p = gifs.length - 1;
        } else {
            // Integer division. With an offset of 200: position 100 gives 6 * 100 / 200 = 3,
            // position 199 gives 5, and 200 or more gives 6.
            p = (gifs.length - 1) * currentPos / mOffsetToRefresh;
        }
        // Sets the image only when the frame changes, not on every move.
        if (lastBgIndex != p) {
            lastBgIndex = p;
            mImageView.setImageResource(gifs[p]);
        }
    }

    /**
     * Delay in milliseconds between animation frames.
     */
    private final int TIME = 100;

    private int animIndex = 0;

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Wraps the index to keep it in 0..6, so the frames repeat in order.
            if (animIndex >= gifs.length) {
                animIndex = 0;
            }
            mImageView.setImageResource(gifs[animIndex]);
            animIndex++;
            // Each run schedules the next one. Only removeCallbacks ends the chain.
            handler.postDelayed(runnable, TIME);
        }
    };

    /**
     * Holds the view only through a WeakReference. handleMessage is empty, so the handler is used
     * only to post the frame Runnable.
     */
    private static class MyHandler extends Handler {

        WeakReference<WalletRefreshHandler> mWeakBanner;

        private MyHandler(WalletRefreshHandler banner) {
            super();
            mWeakBanner = new WeakReference<WalletRefreshHandler>(banner);
        }

        @Override
        public void handleMessage(Message msg) {

        }

    }

}
