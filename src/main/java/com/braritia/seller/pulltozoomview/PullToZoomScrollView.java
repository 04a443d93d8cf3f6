/*
 * Builds a ScrollView whose single child is a vertical column: the zoomable header container
 * first, then an optional content view inflated from the contentView attribute. A private
 * ScrollView subclass reports each scroll change to onHeaderScrolled with the vertical offset,
 * then to the caller's listener if set. A pull may start only when the scroll offset is 0.
 * setHeaderHeighttParams sizes the header and records the height it returns to.
 */
package com.braritia.seller.pulltozoomview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * ScrollView (id R.id.scrollview) holding the zoomable header container above the content
 * view given by the contentView attribute.
 */
public class PullToZoomScrollView extends PullToZoomBase<ScrollView> {

    /**
     * Receives the same four values as the ScrollView's own onScrollChanged, after header tracking
     * has run.
     */
    public interface OnScrollViewChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    /**
     * Wrapper column, needed because a ScrollView takes only one direct child.
     */
    private LinearLayout mRootContainer;
    /**
     * Null when no contentView attribute is given.
     */
    private View mContentView;
    private OnScrollViewChangedListener mOnScrollViewChangedListener;

    public PullToZoomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRootView(Context context, AttributeSet attrs) {
        // The subclass is what routes scroll offsets to onHeaderScrolled; a plain ScrollView would
        // not track the header.
        ScrollView scrollView = new InternalScrollView(context);
        scrollView.setId(R.id.scrollview);
        return scrollView;
    }

    @Override
    public void handleStyledAttributes(TypedArray typedArray) {
        mRootContainer = new LinearLayout(getContext());
        mRootContainer.setOrientation(LinearLayout.VERTICAL);
        mRootContainer.addView(mHeaderContainer, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The default 0 means the attribute is missing, and the check below then skips inflating.
        int contentViewResId = typedArray.getResourceId(R.styleable.PullToZoomView_contentView, 0);
        if (contentViewResId > 0) {
            // Inflating with the column as parent but not attached gives the view LinearLayout
            // params; addView then attaches it below the header.
            mContentView = LayoutInflater.from(getContext()).inflate(contentViewResId, mRootContainer, false);
            mRootContainer.addView(mContentView);
        }
        mRootView.addView(mRootContainer, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Fixes the header height; the header returns to it after a pull.
     */
    public void setHeaderHeighttParams(int height) {
        // Sets the container's current height and the resting height together, so a later pull
        // returns to this value.
        setHeaderContainerHeight(height);
        mHeaderHeight = height;
    }

    public View getContentView() {
        return mContentView;
    }

    public void setScrollViewChangedListener(OnScrollViewChangedListener listener) {
        this.mOnScrollViewChangedListener = listener;
    }

    public void smoothScrollTo(int x, int y) {
        mRootView.smoothScrollTo(x, y);
    }

    @Override
    protected boolean isReadyForPullStart() {
        // Only an unscrolled view may start a pull; any positive offset means content is above the
        // top.
        return mRootView.getScrollY() == 0;
    }

    private class InternalScrollView extends ScrollView {

        InternalScrollView(Context context) {
            super(context);
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            // Super runs first so the view's scroll state is updated before the header and the
            // listener react.
            super.onScrollChanged(l, t, oldl, oldt);
            // t is the vertical scroll offset in pixels, the same measure the list version gets
            // from the negated header top.
            onHeaderScrolled(t);
            if (mOnScrollViewChangedListener != null) {
                mOnScrollViewChangedListener.onScrollChanged(l, t, oldl, oldt);
            }
        }
    }
}
