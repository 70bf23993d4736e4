/*
 * Holds a row's menu items in a list that getMenuItems returns as it is, so changes made through
 * that list change the menu.
 */
package com.selnerex.pulltorefresh.slidelistview.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * The items shown beside a row when it is swiped open, in the order they were added.
 */
public class SwipeMenu {

	private final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

	public void addMenuItem(SwipeMenuItem item) {
		items.add(item);
	}

	public List<SwipeMenuItem> getMenuItems() {
		return items;
	}
}
