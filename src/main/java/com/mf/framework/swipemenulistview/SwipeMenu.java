package com.mf.framework.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * 侧滑菜单: the items of one row's menu, left to right.
 */
public class SwipeMenu {
	private List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();

	public void addMenuItem(SwipeMenuItem item) {
		mItems.add(item);
	}

	public List<SwipeMenuItem> getMenuItems() {
		return mItems;
	}
}
