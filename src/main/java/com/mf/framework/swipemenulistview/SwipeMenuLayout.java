/*
 * Builds one list row from a content view and a SwipeMenu: each menu item becomes a centred
 * TextView in a horizontal LinearLayout, and both views become children of this group. Measuring
 * gives the content the full width and lets the content's height fix the menu's height. Layout
 * places the menu just past the right edge, so the row's horizontal scroll decides how much of the
 * menu shows. scrollMenu clamps that scroll, and open and close set it. SwipeMenuListView drives
 * the scroll and keeps the position up to date.
 */
package com.mf.framework.swipemenulistview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 侧滑行: the row's content at full width with its menu laid out to the right of it; scrolling
 * the row left by the menu's width shows the menu.
 */
public class SwipeMenuLayout extends ViewGroup {
	private View mContentView;
	private LinearLayout mMenuView;
	private SwipeMenu mMenu;
	/**
	 * The adapter position this row currently shows; it changes as the view is reused, so the
	 * click listener reads it at click time instead of capturing it.
	 */
	private int mPosition;

	public SwipeMenuLayout(View contentView, SwipeMenu menu, final SwipeMenuListView.OnMenuItemClickListener listener) {
		super(contentView.getContext());
		mContentView = contentView;
		mMenu = menu;
		mMenuView = new LinearLayout(getContext());
		if (menu != null) {
			// each item is a title on its background, as wide as the item says
			for (int i = 0; i < menu.getMenuItems().size(); i++) {
				SwipeMenuItem item = menu.getMenuItems().get(i);
				TextView itemView = new TextView(getContext());
				itemView.setText(item.getTitle());
				itemView.setTextColor(item.getTitleColor());
				itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
				itemView.setGravity(Gravity.CENTER);
				itemView.setBackground(item.getBackground());
				// Copied into a final local so each click listener keeps its own item's index.
				final int index = i;
				itemView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The menu shuts before the listener runs, so the listener sees the row
						// already closed.
						close();
						if (listener != null) {
							listener.onMenuItemClick(mPosition, mMenu, index);
						}
					}
				});
				mMenuView.addView(itemView, new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
			}
		}
		addView(mContentView);
		addView(mMenuView);
	}

	public View getContentView() {
		return mContentView;
	}

	public int getPosition() {
		return mPosition;
	}

	void setPosition(int position) {
		mPosition = position;
	}

	public int getMenuWidth() {
		// Valid only after a measure pass; until then it is 0, so open and scrollMenu cannot move
		// the row and isSwipe refuses a swipe.
		return mMenuView.getMeasuredWidth();
	}

	public boolean isOpen() {
		// Any scroll to the right counts as open, even a partial one in the middle of a drag.
		return getScrollX() > 0;
	}

	/**
	 * Scrolls the row to scrollX, kept between the menu shut (0) and fully shown.
	 */
	void scrollMenu(int scrollX) {
		// With a 240-pixel menu, 300 becomes 240 and -50 becomes 0.
		scrollTo(Math.max(0, Math.min(scrollX, getMenuWidth())), 0);
	}

	public void open() {
		scrollTo(getMenuWidth(), 0);
	}

	public void close() {
		scrollTo(0, 0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		ViewGroup.LayoutParams params = mContentView.getLayoutParams();
		// A positive fixed height in the content's params is kept exactly; wrap, match, zero or
		// missing params let the content choose its own height.
		int contentHeightSpec = params != null && params.height > 0
				? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		mContentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), contentHeightSpec);
		int height = mContentView.getMeasuredHeight();
		// The menu takes the width its items ask for and exactly the content's height, so its
		// buttons fill the row from top to bottom.
		mMenuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		// The menu's width is left out of this view's size, because the menu lies beyond the right
		// edge and shows only through scrolling.
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = getMeasuredWidth();
		mContentView.layout(0, 0, width, mContentView.getMeasuredHeight());
		// Starting at x = width puts the menu off screen: a 1080-pixel row with a 240-pixel menu
		// places it from 1080 to 1320, and scrollX 240 brings it fully into view.
		mMenuView.layout(width, 0, width + mMenuView.getMeasuredWidth(), mContentView.getMeasuredHeight());
	}
}
