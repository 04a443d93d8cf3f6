/*
 * A ListView that replaces any adapter set on it with an inner wrapper, so each row comes back as
 * a SwipeMenuLayout holding the real row view and a menu filled by the creator. On ACTION_DOWN,
 * startTouch picks the row under the finger and records the start point and scroll. A mostly
 * sideways move past the touch slop is then intercepted and scrolls that row, and on release the
 * menu snaps open or shut. mTouchView, the down point and mSwiping carry the gesture between these
 * steps, and the swipe listener hears each drag start and end.
 */
package com.mf.framework.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * 侧滑菜单列表: every row is wrapped in a SwipeMenuLayout with a menu from the SwipeMenuCreator; a
 * sideways drag on a row opens (past half the menu's width) or closes its menu, and a tap on a
 * menu item reports the row, the menu and the item's index.
 */
public class SwipeMenuListView extends ListView {

	public interface OnMenuItemClickListener {
		void onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	public interface OnSwipeListener {
		void onSwipeStart(int position);

		void onSwipeEnd(int position);
	}

	/**
	 * Read each time a new row layout is built, so setting it after the adapter only affects
	 * layouts built afterwards.
	 */
	private SwipeMenuCreator mMenuCreator;
	/**
	 * Handed to each SwipeMenuLayout when it is created, so rows already built keep the listener
	 * that was set at that time.
	 */
	private OnMenuItemClickListener mOnMenuItemClickListener;
	private OnSwipeListener mOnSwipeListener;
	/**
	 * The row the current gesture started on, or null when the finger went down outside any
	 * wrapped row.
	 */
	private SwipeMenuLayout mTouchView;
	private float mDownX;
	private float mDownY;
	/**
	 * The row's scroll at ACTION_DOWN, so a drag on an already open menu continues from where the
	 * menu stands.
	 */
	private int mDownScroll;
	private boolean mSwiping;
	/**
	 * Pixels the finger must move before a drag can count as a swipe, scaled to the screen's
	 * density by ViewConfiguration.
	 */
	private final int mTouchSlop;

	public SwipeMenuListView(Context context) {
		super(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		mMenuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		mOnMenuItemClickListener = listener;
	}

	public void setOnSwipeListener(OnSwipeListener listener) {
		mOnSwipeListener = listener;
	}

	public int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// A null adapter is passed on as null rather than wrapped; any other adapter gets a new
		// wrapper on each call.
		super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(adapter));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The down is recorded here as well as in onTouchEvent, because onTouchEvent never sees it
		// when a child handles the touch.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			startTouch(ev);
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && isSwipe(ev)) {
			// Intercepting here cancels the gesture for the child under the finger and sends the
			// rest of it to onTouchEvent.
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startTouch(ev);
				break;
			case MotionEvent.ACTION_MOVE:
				// Once a swipe starts it continues until the finger lifts, even if later moves
				// turn vertical.
				if (mSwiping || isSwipe(ev)) {
					if (!mSwiping) {
						mSwiping = true;
						if (mOnSwipeListener != null) {
							mOnSwipeListener.onSwipeStart(mTouchView.getPosition());
						}
					}
					// Dragging left raises the scroll: with the row shut, a down at x 500 and a
					// move to x 380 ask for scroll 120, which scrollMenu clamps to the menu's
					// width.
					mTouchView.scrollMenu(mDownScroll + (int) (mDownX - ev.getX()));
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mSwiping) {
					mSwiping = false;
					// Snaps at the halfway point: with a 240-pixel menu, a release at scroll 121
					// opens it and a release at 120 closes it.
					if (mTouchView.getScrollX() > mTouchView.getMenuWidth() / 2) {
						mTouchView.open();
					} else {
						mTouchView.close();
					}
					if (mOnSwipeListener != null) {
						mOnSwipeListener.onSwipeEnd(mTouchView.getPosition());
					}
					// the list itself must not take the drag as a click
					ev.setAction(MotionEvent.ACTION_CANCEL);
					// The list still receives the cancelled event so it can reset its own touch
					// state, but the real up never reaches it.
					super.onTouchEvent(ev);
					return true;
				}
				break;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * Finds the row under the finger; an open menu of another row closes.
	 */
	private void startTouch(MotionEvent ev) {
		mDownX = ev.getX();
		mDownY = ev.getY();
		// pointToPosition gives -1 off any row, and getChildAt returns null for an index out of
		// range, which leaves mTouchView null.
		View view = getChildAt(pointToPosition((int) mDownX, (int) mDownY) - getFirstVisiblePosition());
		// Only a different row's open menu closes; touching the open row again keeps it open so
		// the drag or item tap can go on.
		if (mTouchView != null && mTouchView != view && mTouchView.isOpen()) {
			mTouchView.close();
		}
		// Headers, footers and any view the wrapper did not build give null, so no swipe starts on
		// them.
		mTouchView = view instanceof SwipeMenuLayout ? (SwipeMenuLayout) view : null;
		mDownScroll = mTouchView == null ? 0 : mTouchView.getScrollX();
	}

	private boolean isSwipe(MotionEvent ev) {
		float dx = ev.getX() - mDownX;
		float dy = ev.getY() - mDownY;
		// With a slop of 16, dx -30 and dy 10 is a swipe, while dx -30 and dy 40 is not, so
		// vertical scrolling stays with the list; a row without menu items measures 0 wide and
		// never swipes.
		return mTouchView != null && mTouchView.getMenuWidth() > 0
				&& Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy);
	}

	/**
	 * Hands everything on to the adapter set, wrapping each row in a SwipeMenuLayout.
	 */
	private class SwipeMenuAdapter implements WrapperListAdapter {
		private final ListAdapter mAdapter;

		SwipeMenuAdapter(ListAdapter adapter) {
			mAdapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled view is reused only when the wrapper built it, and its content view goes
			// back to the wrapped adapter as convertView.
			SwipeMenuLayout layout = convertView instanceof SwipeMenuLayout ? (SwipeMenuLayout) convertView : null;
			View contentView = mAdapter.getView(position, layout == null ? null : layout.getContentView(), parent);
			// If the wrapped adapter returns a view other than the one it was given, the old
			// layout cannot hold it, so a new layout is built with a freshly created menu.
			if (layout == null || layout.getContentView() != contentView) {
				SwipeMenu menu = new SwipeMenu();
				if (mMenuCreator != null) {
					mMenuCreator.create(menu);
				}
				layout = new SwipeMenuLayout(contentView, menu, mOnMenuItemClickListener);
			} else {
				// A reused row may have been left open at another position, so it is shut before
				// it shows this one.
				layout.close();
			}
			// Set on every call, so clicks and swipe reports name the position shown now.
			layout.setPosition(position);
			return layout;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return mAdapter;
		}

		@Override
		public int getCount() {
			return mAdapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return mAdapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return mAdapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return mAdapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			// View types pass through unchanged, so ListView recycles a wrapper only among rows of
			// the same wrapped type.
			return mAdapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return mAdapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return mAdapter.isEmpty();
		}

		@Override
		public boolean areAllItemsEnabled() {
			return mAdapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return mAdapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			mAdapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			mAdapter.unregisterDataSetObserver(observer);
		}
	}
}
