/*
 * A ListView that shows a loading footer when the user scrolls to its end, and asks a
 * PullUpLoadListener to load more once scrolling comes to rest. loadMoreComplete hides that footer
 * and may show a no-more-data footer. The internal scroll listener is installed through super, and
 * any listener set from outside is forwarded to. Header and footer views are queued and replayed
 * inside setAdapter, so the loading and no-more-data footers always come after them. setLoadView
 * and setNoMoreDataView must be called before setAdapter, and setAdapter before loadMoreComplete.
 */
package com.braritia.seller.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.braritia.seller.R;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

/**
 * <p>
 * 上滑加载更多ListView
 * </p>
 * <p>
 *   <ul>
 *     <li> 滑倒底部会出现加载更多</li>
 *     <li> 提供接口可以让外部兔和滑动加载更多</li>
 *     <li> 加载布局可以替换</li>
 *     <li> 可以设置HeadView和FootView</li>
 *   </ul>
 * </p>
 */
public class PullUpLoadListView extends ListView {

    private PullUpLoadListener mPullUpLoadListener;

    /**
     * Internal listener: every onScroll refreshes the position counters and calls scroll(), and
     * reaching SCROLL_STATE_IDLE calls scrollEnd(). Both events are then passed on to the outside
     * listener.
     */
    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

            if (scrollState == SCROLL_STATE_IDLE) {
                scrollEnd();
            }

            if (onScrollListener != null) {
                onScrollListener.onScrollStateChanged(view, scrollState);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalCount) {
            // This is one past the last visible position, minus the header rows, and counts footer rows.
            // totalItemCount is the raw count of the adapter given to setAdapter.
            lastVisibleItem = firstVisibleItem + visibleItemCount - getHeaderViewsCount();

            // Example: 3 headers, 20 adapter items, firstVisibleItem 15 and visibleItemCount 10
            // give lastVisibleItem 22 and totalItemCount 20, so the list counts as at its end.
            if (adapter == null) {
                totalItemCount = 0;
            } else {
                totalItemCount = adapter.getCount();
            }

            scroll();

            if (onScrollListener != null) {
                onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalCount);
            }
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Puts the loading animation into the load view's R.id.gif image. A GIF decode failure is
        // swallowed and a static drawable is used instead.
        if (loadView != null) {
            View view = loadView.findViewById(R.id.gif);

            if (view instanceof ImageView) {
                ImageView loadImageView = (ImageView) view;

                if (loadingGifDrawable == null) {
                    try {
                        loadingGifDrawable = new GifDrawable(getResources(), R.drawable.img_pull_cat);
                    } catch (Throwable tr) {
                        // do nothing
                    }
                }

                if (null != loadingGifDrawable) {
                    loadImageView.setImageDrawable(loadingGifDrawable);
                } else {
                    loadImageView.setImageResource(R.drawable.pay_result_rotate);
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (loadView != null) {
            // Clears the image before recycling so the view never draws a recycled GIF.
            View view = loadView.findViewById(R.id.gif);
            if (view instanceof ImageView) {
                ImageView loadImageView = (ImageView) view;
                loadImageView.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }

        if (loadingGifDrawable != null) {
            try {
                loadingGifDrawable.recycle();
            } catch (Throwable tr) {
                // do nothing
            }
            // a recycled drawable can't be shown again; recreate it on the next attach
            loadingGifDrawable = null;
        }
    }

    public PullUpLoadListView(Context context) {
        this(context, null);
    }

    public PullUpLoadListView(Context context, AttributeSet attrs) {
        // Passes R.style.listview_style as the default style argument.
        this(context, attrs, R.style.listview_style);
    }

    public PullUpLoadListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Turns off over-scroll effects at the list edges.
        setOverScrollMode(OVER_SCROLL_NEVER);

        // In the layout editor init is skipped, so no listener is installed and both special
        // footers stay null.
        if (!isInEditMode()) {
            init();
        }
    }

    private int lastVisibleItem;
    private int totalItemCount;
    private List<FootHeadView> headViews = new ArrayList<>();
    private List<FootHeadView> footViews = new ArrayList<>();

    private View loadView;
    private View noMoreDataView;
    private Adapter adapter;
    private boolean isLoading = false;
    private boolean hasMore = true;
    private OnScrollListener onScrollListener;
    /**
     * Screen height in pixels. A top padding of -ph collapses a footer.
     */
    private int ph;

    private GifDrawable loadingGifDrawable;

    private void init() {

        // Goes through super because this class's setOnScrollListener only stores the caller's
        // listener.
        super.setOnScrollListener(mOnScrollListener);

        setLoadView(R.layout.pull_up_load_more);
        setNoMoreDataView(R.layout.no_more_data);

        ph = getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // An outside listener never replaces the internal one; it only receives forwarded calls.
        onScrollListener = l;
    }

    /**
     * 获取加载更多View的布局,对应外部xml
     *
     * @param id 外部xml
     * @return View
     */
    public final View setLoadView(int id) {
        // Inflated with no parent, so the layout root's own layout params are not applied.
        View loadView = LayoutInflater.from(getContext()).inflate(id, null);
        setLoadView(loadView);
        return loadView;
    }

    public final void setLoadView(View loadView) {
        // Only this guard limits replacement: once any adapter is set, it throws
        // IllegalArgumentException, since setAdapter has already attached the old view as a
        // footer.
        if (adapter != null) {
            throw new IllegalArgumentException("must before setAdapter()");
        }
        this.loadView = loadView;
    }

    /**
     * 获取没有更多数据View的布局,对应外部xml
     *
     * @param id 外部xml
     */
    public final void setNoMoreDataView(int id) {
        View noMoreDataView = LayoutInflater.from(getContext()).inflate(id, null);
        setNoMoreDataView(noMoreDataView);
    }

    public final void setNoMoreDataView(View noMoreDataView) {
        if (adapter != null) {
            throw new IllegalArgumentException("must before setAdapter()");
        }
        this.noMoreDataView = noMoreDataView;
    }

    @Override
    public final void addFooterView(View v) {
        addFooterView(v, null, true);
    }

    @Override
    public final void addFooterView(View v, Object data, boolean isSelectable) {
        // After setAdapter the ListView's adapter is a HeaderViewListAdapter because footers were
        // added, so this check passes. The view is then only queued and appears at the next
        // setAdapter call.
        if (getAdapter() != null && !(getAdapter() instanceof HeaderViewListAdapter)) {
            throw new IllegalArgumentException("must before setAdapter()");
        }

        footViews.add(new FootHeadView(v, data, isSelectable));
    }

    @Override
    public final void addHeaderView(View v) {
        addHeaderView(v, null, true);
    }

    @Override
    public final void addHeaderView(View v, Object data, boolean isSelectable) {
        if (getAdapter() != null && (!(getAdapter() instanceof HeaderViewListAdapter))) {
            throw new IllegalArgumentException("must before setAdapter()");
        }

        // Queued views reach the ListView only inside setAdapter.
        headViews.add(new FootHeadView(v, data, isSelectable));
    }

    public View getLoadView() {
        return loadView;
    }

    public View getNoMoreDataView() {
        return noMoreDataView;
    }


    /**
     *  set adapter to ListView
     */
    @Override
    public final void setAdapter(ListAdapter adapter) {

        // Each queued header is removed before it is re-added, so repeated setAdapter calls don't
        // duplicate headers and their order is kept.
        this.adapter = adapter;
        int i = 0;
        int count = headViews.size();
        for (; i < count; i++) {
            FootHeadView headView = headViews.get(i);
            removeHeaderView(headView.view);
            super.addHeaderView(headView.view, headView.data, headView.isSelectable);
        }

        i = 0;
        count = footViews.size();
        for (; i < count; i++) {
            FootHeadView footView = footViews.get(i);
            removeFooterView(footView.view);
            super.addFooterView(footView.view, footView.data, footView.isSelectable);
        }

        // The loading and no-more-data footers go last, hidden and not selectable, after every
        // queued footer.
        loadView.setVisibility(View.GONE);

        removeFooterView(loadView);

        super.addFooterView(loadView, null, false);

        noMoreDataView.setVisibility(View.GONE);

        removeFooterView(noMoreDataView);


        super.addFooterView(noMoreDataView, null, false);
        super.setAdapter(adapter);
    }

    /**
     * 加载更多已经完成
     *
     * @param hasMore 是否有更多数据加载
     */
    public synchronized void loadMoreComplete(boolean hasMore) {

        // Collapses and hides the loading footer. Clearing isLoading lets the next scroll to the
        // end trigger another load.
        loadView.setPadding(0, -ph, 0, 0);
        loadView.setVisibility(View.GONE);
        isLoading = false;

        this.hasMore = hasMore;

        // No-more-data is shown only when loading is finished and the adapter has items, so an
        // empty list shows neither footer. The adapter must be set before this call.
        if (!hasMore && adapter.getCount() != 0) {

            noMoreDataView.setPadding(0, 0, 0, 0);
            noMoreDataView.setVisibility(View.VISIBLE);
        } else {

            noMoreDataView.setPadding(0, -ph, 0, 0);
            noMoreDataView.setVisibility(View.GONE);
        }
    }

    /**
     * Only reveals the loading footer: the list must be at its end, hasMore must be true and the
     * listener must allow it. The load itself starts in scrollEnd.
     */
    private synchronized void scroll() {
        if (loadView != null && totalItemCount > 0) {
            if (lastVisibleItem >= totalItemCount && hasMore) {
                if (mPullUpLoadListener != null && mPullUpLoadListener.checkCanDoLoadMore()) {
                    loadView.setPadding(0, 0, 0, 0);
                    loadView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * send on load more event, external by implments interface {PullUpLoadListener}
     */
    private synchronized void scrollEnd() {
        // Fires onLoadMore at most once per cycle: the list must be at its end when scrolling
        // stops and the loading footer visible. isLoading blocks repeat calls until
        // loadMoreComplete. The footer is made visible only in scroll() while a listener is set.
        if (loadView != null && totalItemCount > 0) {
            if (lastVisibleItem >= totalItemCount) {
                if (!isLoading && loadView.getVisibility() == View.VISIBLE) {
                    isLoading = true;
                    mPullUpLoadListener.onLoadMore();
                }
            }
        }
    }


    public void setPullUpLoadListener(PullUpLoadListener mPullUpLoadListener) {
        this.mPullUpLoadListener = mPullUpLoadListener;
    }

    /**
     * HeadView和FootView的数据存储类
     */
    private class FootHeadView {
        public View view;
        public Object data;
        public boolean isSelectable;

        public FootHeadView(View v, Object data, boolean isSelectable) {
            this.view = v;
            this.data = data;
            this.isSelectable = isSelectable;
        }
    }

    /**
     * 上滑加载更多接口
     * 外部实现底部加载更多
     */
    public interface PullUpLoadListener {

        /**
         * 检查是否允许加载更多
         *
         * @return true: 允许
         * false: 不允许
         */
        boolean checkCanDoLoadMore();

        /**
         * 加载更多数据
         */
        void onLoadMore();
    }

}
