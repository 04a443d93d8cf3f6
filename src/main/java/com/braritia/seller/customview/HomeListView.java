/*
 * Pull-to-refresh list that uses HomeRefreshHandler as its animated header and forwards each pull
 * position to an optional PositionChangeListener. Touch events whose y lies inside the top band of
 * height bannerHegiht bypass the pull-gesture handling and go straight to the child views.
 */
package com.braritia.seller.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.braritia.seller.utils.DeviceUtils;

import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class HomeListView extends LoadmoreAndRefreshListView {

    public interface PositionChangeListener {
        public void positionChange(int currentPos, int toRefreshPos);
    }

    private PositionChangeListener mPositionChangeListener;
    private int bannerHegiht;

    public HomeListView(Context context) {
        this(context, null);
    }

    public HomeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Keeps the header 40dp tall while a refresh is running.
        setOffsetToKeepHeaderWhileLoading(DeviceUtils.dip2px(getContext(), 40));
    }

    @Override
    protected PtrUIHandler getRefreshHeader() {
        return new HomeRefreshHandler(getContext());
    }

    public void setBannerHegiht(int bannerHegiht) {
        this.bannerHegiht = bannerHegiht;
    }

    public void setPositionChangeListener(PositionChangeListener mPositionChangeListener) {
        this.mPositionChangeListener = mPositionChangeListener;
    }

    @Override
    protected void onPositionChange(boolean isInTouching, byte status, PtrIndicator mPtrIndicator) {
        if (mPositionChangeListener != null) {
            mPositionChangeListener.positionChange(mPtrIndicator.getCurrentPosY(), mPtrIndicator.getOffsetToRefresh());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // The bounds are strict: a y of exactly 0 or bannerHegiht takes the normal path, and with
        // bannerHegiht left at 0 every event does.
        return e.getY() > 0 && e.getY() < bannerHegiht ? super.dispatchTouchEventSupper(e) : super.dispatchTouchEvent(e);
    }
}
