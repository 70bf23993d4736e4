/*
 * Adds the items to each new row's empty menu.
 */
package com.selnerex.pulltorefresh.slidelistview.swipemenulistview;

/**
 * Fills the menu of one row; called once for each row view the list builds.
 */
public interface SwipeMenuCreator {

	void create(SwipeMenu menu);
}
