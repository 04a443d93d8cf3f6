package com.mf.framework.pullrefrash;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 可下拉刷新的ListView; the layout's ListView attributes (divider...) apply to the list
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new ListView(context, attrs);
		// the id stays on this view only
		listView.setId(NO_ID);
		// the library's loading header is the list's first row: item clicks count it (OrderFragment)
		listView.addHeaderView(new View(context), null, false);
		return listView;
	}
}
