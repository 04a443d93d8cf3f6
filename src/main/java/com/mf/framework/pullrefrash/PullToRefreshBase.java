/*
 * Vertical layout that stacks a hidden header line, the subclass's list and a hidden footer line,
 * and turns a vertical drag at an edge into a refresh. onInterceptTouchEvent records the down
 * point and takes over the gesture once the finger passes the touch slop in an allowed direction
 * while the list sits at that edge. onTouchEvent waits for the release, then sets the refreshing
 * flag, shows the matching line and calls the listener. While refreshing, nothing is intercepted
 * until onRefreshComplete.
 */
package com.mf.framework.pullrefrash;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

/**
 * 下拉刷新/上拉加载: a list view between a header and a footer line. Pulling down at the top of the
 * list (PULL_FROM_START) or up at its end (PULL_FROM_END) by more than the trigger distance, in a
 * mode that allows it, calls the OnRefreshListener; the line shows until onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends AbsListView> extends LinearLayout {

	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
	}

	public interface OnRefreshListener<V extends AbsListView> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	protected T mRefreshableView;
	private TextView mHeader;
	private TextView mFooter;
	private Mode mMode = Mode.PULL_FROM_START;
	/**
	 * Records which edge started the last pull, so a listener in BOTH mode can tell refresh from
	 * load-more with getCurrentMode.
	 */
	private Mode mCurrentMode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> mOnRefreshListener;
	private boolean mRefreshing;
	private boolean mPulling;
	private float mDownY;
	private final int mTouchSlop;
	private final int mTriggerDistance;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 60 dp in pixels, e.g. 180 px at density 3.
		mTriggerDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
		mHeader = createLine(context, "正在刷新...");
		// Called from this constructor before any subclass fields are initialized, so
		// implementations must not depend on them.
		mRefreshableView = createRefreshableView(context, attrs);
		mFooter = createLine(context, "正在加载...");
		addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	private TextView createLine(Context context, String text) {
		TextView line = new TextView(context);
		line.setText(text);
		line.setGravity(Gravity.CENTER);
		// mTouchSlop is assigned above, before the lines are created, so this padding uses its
		// real value.
		line.setPadding(0, mTouchSlop, 0, mTouchSlop);
		line.setVisibility(GONE);
		return line;
	}

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setAdapter(ListAdapter adapter) {
		mRefreshableView.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mRefreshableView.setOnItemClickListener(listener);
	}

	public void setMode(Mode mode) {
		mMode = mode;
	}

	public Mode getCurrentMode() {
		return mCurrentMode;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
	}

	public void onRefreshComplete() {
		mRefreshing = false;
		mHeader.setVisibility(GONE);
		mFooter.setVisibility(GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (mMode == Mode.DISABLED || mRefreshing) {
			return false;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDownY = event.getY();
				mPulling = false;
				break;
			case MotionEvent.ACTION_MOVE:
				// A positive dy means the finger moved down. With a slop of 24 px, moving 30 px
				// down at the top selects PULL_FROM_START, and moving 30 px up at the end selects
				// PULL_FROM_END.
				float dy = event.getY() - mDownY;
				if (dy > mTouchSlop && allows(Mode.PULL_FROM_START) && isReadyForPullStart()) {
					mCurrentMode = Mode.PULL_FROM_START;
					mPulling = true;
				} else if (dy < -mTouchSlop && allows(Mode.PULL_FROM_END) && isReadyForPullEnd()) {
					mCurrentMode = Mode.PULL_FROM_END;
					mPulling = true;
				}
				break;
		}
		// Returning true takes the rest of the gesture from the list, so the following events
		// arrive in onTouchEvent.
		return mPulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mPulling) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			mPulling = false;
			// Distance is measured from the down point. With a 180 px trigger, releasing 150 px
			// away does nothing, and CANCEL always ends the pull without refreshing.
			float distance = Math.abs(event.getY() - mDownY);
			if (event.getAction() == MotionEvent.ACTION_UP && distance >= mTriggerDistance) {
				mRefreshing = true;
				(mCurrentMode == Mode.PULL_FROM_START ? mHeader : mFooter).setVisibility(VISIBLE);
				if (mOnRefreshListener != null) {
					mOnRefreshListener.onRefresh(this);
				}
			}
		}
		return true;
	}

	private boolean allows(Mode mode) {
		return mMode == mode || mMode == Mode.BOTH;
	}

	/**
	 * Ready at the top when the first row shows whole.
	 */
	private boolean isReadyForPullStart() {
		AbsListView list = mRefreshableView;
		// An empty list counts as being at both edges.
		return list.getChildCount() == 0
				|| (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
	}

	private boolean isReadyForPullEnd() {
		AbsListView list = mRefreshableView;
		int last = list.getChildCount() - 1;
		return last < 0 || (list.getLastVisiblePosition() == list.getCount() - 1
				&& list.getChildAt(last).getBottom() <= list.getHeight() - list.getPaddingBottom());
	}
}
