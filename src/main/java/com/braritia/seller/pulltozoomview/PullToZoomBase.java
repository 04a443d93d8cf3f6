package com.braritia.seller.pulltozoomview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Shared part of the pull-to-zoom views. The zoom view and the header view sit in one header
 * container; pulling down while the root view is at its top makes the container taller, which
 * enlarges the zoom view, and release shrinks it back.
 * <p>
 * Attributes (R.styleable.PullToZoomView): zoomView and headerView are layouts; isHeaderParallax
 * (default true) lets the zoom view scroll slideScale (default 0.5) slower than the content;
 * isHeaderAlpha fades the zoom view out over the header height, less seconfOffset when
 * needMinusHeight is set.
 */
abstract class PullToZoomBase<T extends View> extends LinearLayout implements IPullToZoom<T> {

    /**
     * The header grows by half the pulled distance.
     */
    private static final float FRICTION = 2.0f;

    protected T mRootView;
    protected FrameLayout mHeaderContainer;
    protected View mZoomView;
    protected View mHeaderView;
    /**
     * Height the header returns to; 0 until set or first laid out.
     */
    protected int mHeaderHeight;

    private boolean isParallax;
    private boolean isHeaderAlpha;
    private boolean needMinusHeight;
    private int seconfOffset;
    private float slideScale;

    private boolean isZooming;
    private boolean mIsBeingDragged;
    private float mLastMotionX;
    private float mLastMotionY;
    private float mInitialMotionY;
    private int mTouchSlop;
    private ValueAnimator mScaleBackAnimator;

    PullToZoomBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRootView = createRootView(context, attrs);
        mHeaderContainer = new FrameLayout(context);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToZoomView);
        LayoutInflater inflater = LayoutInflater.from(context);
        int zoomViewResId = a.getResourceId(R.styleable.PullToZoomView_zoomView, 0);
        if (zoomViewResId > 0) {
            mZoomView = inflater.inflate(zoomViewResId, mHeaderContainer, false);
        }
        int headerViewResId = a.getResourceId(R.styleable.PullToZoomView_headerView, 0);
        if (headerViewResId > 0) {
            mHeaderView = inflater.inflate(headerViewResId, mHeaderContainer, false);
        }
        isParallax = a.getBoolean(R.styleable.PullToZoomView_isHeaderParallax, true);
        isHeaderAlpha = a.getBoolean(R.styleable.PullToZoomView_isHeaderAlpha, false);
        needMinusHeight = a.getBoolean(R.styleable.PullToZoomView_needMinusHeight, false);
        seconfOffset = a.getDimensionPixelSize(R.styleable.PullToZoomView_seconfOffset, 0);
        slideScale = a.getFloat(R.styleable.PullToZoomView_slideScale, 0.5f);
        updateHeaderView();
        // The subclass places the header container in its root view.
        handleStyledAttributes(a);
        a.recycle();

        addView(mRootView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Called from the constructor, before the subclass's own fields are initialised.
     */
    protected abstract T createRootView(Context context, AttributeSet attrs);

    /**
     * True when the root view shows its top, so a pull down should zoom.
     */
    protected abstract boolean isReadyForPullStart();

    /**
     * Refills the header container: the zoom view fills it, the header view lies on top.
     */
    protected void updateHeaderView() {
        mHeaderContainer.removeAllViews();
        if (mZoomView != null) {
            mHeaderContainer.addView(mZoomView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (mHeaderView != null) {
            mHeaderContainer.addView(mHeaderView);
        }
    }

    public void setZoomView(View zoomView) {
        if (zoomView != null) {
            mZoomView = zoomView;
            updateHeaderView();
        }
    }

    @Override
    public View getZoomView() {
        return mZoomView;
    }

    @Override
    public View getHeaderView() {
        return mHeaderView;
    }

    @Override
    public T getPullRootView() {
        return mRootView;
    }

    @Override
    public boolean isHideHeader() {
        return mHeaderContainer.getVisibility() == GONE;
    }

    @Override
    public boolean isParallax() {
        return isParallax;
    }

    @Override
    public boolean isPullToZoomEnabled() {
        return mZoomView != null;
    }

    @Override
    public boolean isZooming() {
        return isZooming;
    }

    /**
     * Sets the header container's height, keeping its layout params type.
     */
    protected void setHeaderContainerHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();
        if (lp != null) {
            lp.height = height;
            mHeaderContainer.setLayoutParams(lp);
        }
    }

    /**
     * t is how far the content has scrolled past the top of the header.
     */
    protected void onHeaderScrolled(int t) {
        if (mZoomView == null || t < 0) {
            return;
        }
        if (isParallax) {
            // Moving the zoom view down by part of the scroll makes it scroll slower.
            mZoomView.setTranslationY(t * slideScale);
        }
        if (isHeaderAlpha) {
            int range = needMinusHeight ? mHeaderHeight - seconfOffset : mHeaderHeight;
            if (range > 0) {
                mZoomView.setAlpha(1f - Math.min(t, range) / (float) range);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!isPullToZoomEnabled() || isHideHeader()) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mIsBeingDragged = false;
            return false;
        }
        if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (isReadyForPullStart()) {
                    mLastMotionY = mInitialMotionY = event.getY();
                    mLastMotionX = event.getX();
                    mIsBeingDragged = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Taken over only for a mostly vertical pull downwards past the touch slop.
                if (isReadyForPullStart()) {
                    float y = event.getY();
                    float x = event.getX();
                    float diff = y - mLastMotionY;
                    if (diff > mTouchSlop && diff > Math.abs(x - mLastMotionX)) {
                        mIsBeingDragged = true;
                    }
                }
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isPullToZoomEnabled() || isHideHeader()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (isReadyForPullStart()) {
                    mLastMotionY = mInitialMotionY = event.getY();
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mIsBeingDragged) {
                    mLastMotionY = event.getY();
                    pullEvent();
                    isZooming = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    if (isZooming) {
                        smoothScrollToTop();
                        isZooming = false;
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    private void pullEvent() {
        if (mScaleBackAnimator != null) {
            mScaleBackAnimator.cancel();
        }
        if (mHeaderHeight <= 0) {
            mHeaderHeight = mHeaderContainer.getHeight();
        }
        float pulled = Math.max(mLastMotionY - mInitialMotionY, 0);
        setHeaderContainerHeight(mHeaderHeight + Math.round(pulled / FRICTION));
    }

    /**
     * Shrinks the header back to mHeaderHeight.
     */
    private void smoothScrollToTop() {
        mScaleBackAnimator = ValueAnimator.ofInt(mHeaderContainer.getHeight(), mHeaderHeight);
        mScaleBackAnimator.setDuration(200);
        mScaleBackAnimator.setInterpolator(new DecelerateInterpolator());
        mScaleBackAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeaderContainerHeight((Integer) animation.getAnimatedValue());
            }
        });
        mScaleBackAnimator.start();
    }
}
