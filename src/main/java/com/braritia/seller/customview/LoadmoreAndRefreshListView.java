/*
 * Pull-to-refresh frame wrapping a PullUpLoadListView, routing both pull-down refresh and pull-up
 * load-more to one LoadAndRefreshListener. The header comes from getRefreshHeader, which
 * subclasses override; it is both set as the header view and registered for UI callbacks. Callers
 * report the end of either operation through complete.
 */
package com.braritia.seller.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrUIHandler;

public class LoadmoreAndRefreshListView extends PtrFrameLayout {

    public interface LoadAndRefreshListener {

        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);
        public void onRefreshBegin(final PtrFrameLayout frame);

        public boolean checkCanDoLoadMore();
        public void onLoadMore();

    }

    private PullUpLoadListView mPullUpLoadListView;
    private PtrUIHandler mPtrUIHandler;

    private LoadAndRefreshListener mLoadAndRefreshListener;

    public LoadmoreAndRefreshListView(Context context) {
        this(context, null);
    }

    public LoadmoreAndRefreshListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadmoreAndRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * This is called from the constructor, so an override runs before the subclass's own fields
     * are set and must not rely on them.
     */
    protected PtrUIHandler getRefreshHeader() {
        return new PtrClassicDefaultHeader(this.getContext());
    }

    private void initViews() {
        mPullUpLoadListView = new PullUpLoadListView(getContext());
        addView(mPullUpLoadListView);

        mPtrUIHandler = getRefreshHeader();
        // The cast requires the handler to also be a View.
        setHeaderView((View)mPtrUIHandler);
        addPtrUIHandler(mPtrUIHandler);

        // Both adapters call mLoadAndRefreshListener without a null check, so it must be set
        // before the list can be pulled down or scrolled to its end.
        super.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return mLoadAndRefreshListener.checkCanDoRefresh(frame, content, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                mLoadAndRefreshListener.onRefreshBegin(frame);
            }
        });

        mPullUpLoadListView.setPullUpLoadListener(new PullUpLoadListView.PullUpLoadListener() {
            @Override
            public boolean checkCanDoLoadMore() {
                return mLoadAndRefreshListener.checkCanDoLoadMore();
            }

            @Override
            public void onLoadMore() {
                mLoadAndRefreshListener.onLoadMore();
            }
        });
    }

    /**
     * Ends refresh and load-more together; hasMore is passed to the list.
     */
    public void complete(boolean hasMore) {
        super.refreshComplete();
        mPullUpLoadListView.loadMoreComplete(hasMore);
    }

    public PullUpLoadListView getListView() {
        return mPullUpLoadListView;
    }

    @Override
    @Deprecated
    public final void setPtrHandler(PtrHandler ptrHandler) {
    }

    public void setLoadAndRefreshListener(LoadAndRefreshListener mLoadAndRefreshListener) {
        this.mLoadAndRefreshListener = mLoadAndRefreshListener;
    }
}
