/*
 * A swipe-menu list that grows to show every item instead of scrolling, for use inside a scrolling
 * parent. initGridView must run first: it creates the adapter, hooks the swipe listener and sets
 * the height. The add, delete and updata methods change the adapter's data and then call
 * reflashHeight, and they do nothing before initialization. While a row is being swiped, the list
 * asks its parents not to intercept touches, so a scroll parent does not take over the gesture.
 */
package com.mf.ui.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.mf.framework.base.MyBaseAdapter;
import com.mf.framework.swipemenulistview.SwipeMenuListView;
import com.mf.util.LogUtil;

import java.util.ArrayList;

public class NoScrollListView<T> extends SwipeMenuListView {
	private Context context;
	private MyBaseAdapter<T> adapter;
	private int resId;
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return super.onTouchEvent(ev);
	}
	
	public NoScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setFocusable(false);
	}

	public NoScrollListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		setFocusable(false);
	}

	public NoScrollListView(Context context) {
		super(context);
		this.context = context;
		setFocusable(false);
	}

	/**
	 * Start and end are paired: if onSwipeEnd is not delivered, the parents stay blocked from
	 * intercepting touches.
	 */
	private OnSwipeListener onSwipeListener = new OnSwipeListener() {
		@Override
		public void onSwipeStart(int position) {
			LogUtil.v("none");
			// 侧滑开始, 禁止ScrollView滑动
			NoScrollListView.this.requestDisallowInterceptTouchEvent(true);
			LogUtil.v("锁定");
		}

		@Override
		public void onSwipeEnd(int position) {
			// 侧滑结束, 允许ScrollView滑动
			NoScrollListView.this.requestDisallowInterceptTouchEvent(false);
			LogUtil.v("解锁");
		}
	};
	
	public void initGridView(ArrayList<T> gridItem, int resId) {
		this.resId = resId;
		// resId is kept in a field because reflashHeight inflates the same row layout to measure
		// it.
		adapter = new MyBaseAdapter<T>(context, gridItem, resId);
		setAdapter(adapter);
		this.setOnSwipeListener(onSwipeListener);
		reflashHeight();
	}
	
	public void add(ArrayList<T> itemList) {
		if(adapter != null){
			adapter.add(itemList);
			reflashHeight();
		}
	}
	
	public void add(T itemData) {
		if(adapter != null){
			adapter.add(itemData);
			reflashHeight();
		}
	}
	
	public void delete(int index) {
		if(adapter != null){
			adapter.delete(index);
			reflashHeight();
		}
	}

	public void delete(Object data){
		if(adapter != null){
			adapter.delete(data);
			reflashHeight();
		}
	}
	
	public void updata(ArrayList<T> itemList) {
		if(adapter != null){
			adapter.updata(itemList);
			reflashHeight();
		}
	}
	
	
	
	/**
	 * Sums one measured row template per item plus the divider height, so 3 items of 40px with a
	 * 1px divider give 123px. A null item list gives height 0. It needs a non-null adapter, so it
	 * is only reached after initGridView.
	 */
	private void reflashHeight(){
		ViewGroup.LayoutParams params = getLayoutParams();
		if (params == null) {
			params = new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int gridHeight = 0;
		if (adapter.getItems() != null) {
			for (int i = 0; i < adapter.getItems().size(); i++) {
				View listItemView = LayoutInflater.from(context).inflate(
						resId, null);
				// Each row is measured unconstrained, so rows with wrapped or variable content are
				// all counted at the template's natural height.
				listItemView.measure(0, 0);
				gridHeight += listItemView.getMeasuredHeight()
						+ getDividerHeight();
			}
		}
		params.height = gridHeight;
		setLayoutParams(params);
	}
	
	@Override
	public MyBaseAdapter<T> getAdapter() {
		return adapter;
	}
	
}
