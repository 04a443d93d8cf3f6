/*
 * A GridView that sizes itself to fit all its rows, so it can sit inside a scrolling parent
 * without scrolling on its own. initGridView binds a MyBaseAdapter to the items and then sets an
 * explicit height from one measured row template per row. getAdapter returns that same adapter.
 */
package com.mf.ui.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;

import com.mf.framework.base.MyBaseAdapter;

import java.util.ArrayList;

public class NoScrollGridView<T> extends GridView {
	private Context context;
	private int numColumns = 1;
	private MyBaseAdapter<T> adapter;
	public View selectedView;

	public NoScrollGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		setFocusable(false);
	}

	public NoScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setFocusable(false);
	}

	public NoScrollGridView(Context context) {
		super(context);
		this.context = context;
		setFocusable(false);
	}

	/**
	 * An empty list leaves the grid without an adapter or a new height. numColumns must be
	 * positive, since it is used as a divisor.
	 */
	public void initGridView(ArrayList<T> gridItem, int numColumns, int resId) {
		if (gridItem.size() > 0) {
			adapter = new MyBaseAdapter<T>(context, gridItem, resId);
			setAdapter(adapter);
			ViewGroup.LayoutParams params = getLayoutParams();
			if (params == null) {
				params = new AbsListView.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			int gridHeight = 0;
			for (int i = 0; i < gridItem.size(); i++) {
				// Counts rows: 5 items in 2 columns hit i = 0, 2 and 4, giving 3 rows, each adding
				// the measured item height plus the vertical spacing.
				if (i % numColumns == 0) { // 每行只计算一次高度
					View listItemView = LayoutInflater.from(context).inflate(
							resId, null);
					// measure(0, 0) means unspecified width and height, so the height is the
					// template's natural size, not its height when laid out in a real column.
					listItemView.measure(0, 0);
					gridHeight += listItemView.getMeasuredHeight()
							+ getVerticalSpacing();
				}
			}
			params.height = gridHeight;
			setLayoutParams(params);
		}
	}

	@Override
	public MyBaseAdapter<T> getAdapter() {
		return adapter;
	}

}
