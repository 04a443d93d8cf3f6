/*
 * Combines pull-down-to-zoom with pull-up load-more by having the zoom container build a
 * PullUpLoadListView as its list. The load-more calls delegate to that list. mPullUpLoadListView
 * is set only in createRootView, so the delegating methods need that to have run first.
 */
package com.braritia.seller.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.braritia.seller.pulltozoomview.PullToZoomListViewEx;

/**
 * <p>
 * 有下拉放大的效果和上滑加载更多特性
 * </p>
 *
 */

public class PullDownZoomPullUpLoadListView extends PullToZoomListViewEx {

    private PullUpLoadListView mPullUpLoadListView;

    public PullDownZoomPullUpLoadListView(Context context) {
        this(context, null);
    }

    public PullDownZoomPullUpLoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRootView(Context context, AttributeSet attrs) {
        mPullUpLoadListView = new PullUpLoadListView(context);
        // The list gets the standard android.R.id.list id.
        mPullUpLoadListView.setId(android.R.id.list);
        return mPullUpLoadListView;
    }

    public void loadMoreComplete(boolean hasMore) {
        mPullUpLoadListView.loadMoreComplete(hasMore);
    }

    public void setPullUpLoadListener(PullUpLoadListView.PullUpLoadListener mPullUpLoadListener) {
        mPullUpLoadListView.setPullUpLoadListener(mPullUpLoadListener);
    }

}
