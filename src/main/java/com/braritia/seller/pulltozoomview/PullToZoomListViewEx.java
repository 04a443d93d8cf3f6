/*
 * Turns a ListView into the scrolling body of a pull-to-zoom view. The header container is added
 * as a list header, and the list's own scroll listener turns the header's offset into
 * onHeaderScrolled calls. The same listener forwards every scroll event to a listener the caller
 * sets here. A pull may start only while the list shows its first row with that row's top edge at
 * or below the list's top.
 */
package com.braritia.seller.pulltozoomview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView whose first header is the zoomable header container.
 */
public class PullToZoomListViewEx extends PullToZoomBase<ListView> {

    /**
     * Caller's listener; the internal listener stays on the ListView, so callers must register
     * here rather than on the ListView to keep header tracking.
     */
    private AbsListView.OnScrollListener mOnScrollListener;

    public PullToZoomListViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Installed once in the constructor; replacing the ListView's listener elsewhere would
        // stop onHeaderScrolled calls.
        mRootView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The header's top is only meaningful while it is the first row.
                if (firstVisibleItem == 0 && view.getChildCount() > 0) {
                    // The header's top goes negative as it scrolls up, so negating it gives the
                    // distance scrolled; for example, a top of -120 reports 120.
                    onHeaderScrolled(-mHeaderContainer.getTop());
                }
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    @Override
    protected ListView createRootView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        listView.setId(android.R.id.list);
        return listView;
    }

    @Override
    public void handleStyledAttributes(TypedArray typedArray) {
        // The typed array is not read; this only makes the header container the list's first
        // header.
        mRootView.addHeaderView(mHeaderContainer);
    }

    /**
     * Fixes the header size; the header returns to this height after a pull.
     */
    public void setHeaderViewSize(int width, int height) {
        ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();
        if (lp == null) {
            // Children of a list need AbsListView params, so these are created when the header has
            // none yet.
            lp = new AbsListView.LayoutParams(width, height);
        } else {
            lp.width = width;
            lp.height = height;
        }
        mHeaderContainer.setLayoutParams(lp);
        // The height the header rests at and returns to after a pull.
        mHeaderHeight = height;
    }

    public FrameLayout getHeaderContainer() {
        return mHeaderContainer;
    }

    public void setAdapter(ListAdapter adapter) {
        mRootView.setAdapter(adapter);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
        // Replaces any earlier listener; null stops forwarding but keeps header tracking.
        this.mOnScrollListener = onScrollListener;
    }

    @Override
    protected boolean isReadyForPullStart() {
        // Not ready once the first row has scrolled away or the list has no children.
        if (mRootView.getFirstVisiblePosition() > 0 || mRootView.getChildCount() == 0) {
            return false;
        }
        // A first child with top -5 has scrolled 5 pixels, so a pull must wait; only 0 or more
        // counts as the top.
        return mRootView.getChildAt(0).getTop() >= 0;
    }
}
