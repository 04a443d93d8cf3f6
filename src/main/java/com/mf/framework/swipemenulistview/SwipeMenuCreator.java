package com.mf.framework.swipemenulistview;

/**
 * Fills the menu of each row.
 */
public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}
