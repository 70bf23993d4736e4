/*
 * Subclasses PullToRefreshListView without changes so that layouts can name it; the (Context,
 * AttributeSet) constructor is the one layout inflation uses.
 */
package com.selnerex.beauty.util;

import android.content.Context;
import android.util.AttributeSet;

import com.selnerex.pulltorefresh.PullToRefreshListView;

/**
 * The app's pull-to-refresh list, placed in layouts by its class name.
 */
public class EBPullToRefreshListView extends PullToRefreshListView {

	public EBPullToRefreshListView(Context context) {
		super(context);
	}

	public EBPullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
