/*
 * Gives the pull-to-refresh base a ListView and tells it whether the list sits at its top or
 * bottom edge, so a pull may begin there. It also listens to the list's own scrolling: onScroll
 * records whether the end is near, and onScrollStateChanged tells the listener when scrolling
 * comes to rest there.
 */
package com.selnerex.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListView;

/**
 * Pull to refresh around a ListView. It also tells when scrolling stops with the last item in
 * view.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {

	private OnLastItemVisibleListener onLastItemVisibleListener;
	private boolean lastItemVisible;

	public PullToRefreshListView(Context context) {
		super(context);
		// A ListView keeps one scroll listener, so a later setOnScrollListener on the list would
		// stop the last-item calls.
		getRefreshableView().setOnScrollListener(this);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getRefreshableView().setOnScrollListener(this);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		// The list takes the XML attributes too (divider, cache colour, ...), under its own id so
		// a lookup of this layout's id finds this layout.
		ListView listView = new ListView(context, attrs);
		listView.setId(android.R.id.list);
		return listView;
	}

	public final void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
		this.onLastItemVisibleListener = listener;
	}

	@Override
	protected boolean isReadyForPullStart() {
		ListView listView = getRefreshableView();
		Adapter adapter = listView.getAdapter();
		if (adapter == null || adapter.isEmpty()) {
			return true;
		}
		// Any row but the first at the top means the list can still scroll up.
		if (listView.getFirstVisiblePosition() > 0) {
			return false;
		}
		View first = listView.getChildAt(0);
		// getChildAt counts visible children, so index 0 is the first visible row; it is at the
		// top edge once its top reaches the top padding.
		return first == null || first.getTop() >= listView.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ListView listView = getRefreshableView();
		Adapter adapter = listView.getAdapter();
		if (adapter == null || adapter.isEmpty()) {
			return true;
		}
		int lastPosition = listView.getCount() - 1;
		int lastVisiblePosition = listView.getLastVisiblePosition();
		if (lastVisiblePosition < lastPosition) {
			return false;
		}
		// The child index is the position minus the first visible one: with rows 12 to 19 shown,
		// position 19 is child 7.
		View last = listView.getChildAt(lastVisiblePosition - listView.getFirstVisiblePosition());
		return last != null && last.getBottom() <= listView.getHeight() - listView.getPaddingBottom();
	}

	/**
	 * With 20 items and rows 12 to 18 in view, 12 + 7 = 19 >= 19 gives true while the last row is
	 * still hidden.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The item before the last counts too, so loading starts a little ahead of the end.
		lastItemVisible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only the change to rest fires, so one stop at the end calls the listener once.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastItemVisible
				&& onLastItemVisibleListener != null) {
			onLastItemVisibleListener.onLastItemVisible();
		}
	}
}
