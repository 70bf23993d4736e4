/*
 * Sits between the list and the caller's adapter: getView wraps each row and hands the row's inner
 * view back to the caller for reuse, while every other method passes straight through. Counts, ids
 * and view types are the caller's, so positions here are the caller's positions, without the
 * header.
 */
package com.selnerex.pulltorefresh.slidelistview.swipemenulistview;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

/**
 * Wraps the caller's adapter so that each row view comes inside a SwipeMenuLayout. A row built
 * for the first time gets its menu from the list's SwipeMenuCreator.
 */
class SwipeMenuAdapter implements WrapperListAdapter {

	private final PullToRefreshSwipeMenuListView listView;
	private final ListAdapter adapter;

	SwipeMenuAdapter(PullToRefreshSwipeMenuListView listView, ListAdapter adapter) {
		this.listView = listView;
		this.adapter = adapter;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SwipeMenuLayout layout;
		// A recycled row keeps the menu it was built with; the creator is not asked again.
		if (convertView instanceof SwipeMenuLayout) {
			layout = (SwipeMenuLayout) convertView;
			// A reused row shows other data, so it starts closed.
			layout.close();
			// The old inner view is offered to the caller for reuse, and setContentView swaps it
			// only if the caller returned a different one.
			layout.setContentView(adapter.getView(position, layout.getContentView(), parent));
		} else {
			SwipeMenu menu = new SwipeMenu();
			if (listView.getMenuCreator() != null) {
				listView.getMenuCreator().create(menu);
			}
			layout = new SwipeMenuLayout(listView, adapter.getView(position, null, parent), menu);
		}
		// Set on every call, since a recycled row may now show another position; menu clicks
		// report this value.
		layout.setPosition(position);
		return layout;
	}

	@Override
	public ListAdapter getWrappedAdapter() {
		return adapter;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return adapter.areAllItemsEnabled();
	}

	@Override
	public boolean isEnabled(int position) {
		return adapter.isEnabled(position);
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		// Observers go to the caller's adapter, so its change notices reach the list directly.
		adapter.registerDataSetObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		adapter.unregisterDataSetObserver(observer);
	}

	@Override
	public int getCount() {
		return adapter.getCount();
	}

	@Override
	public Object getItem(int position) {
		return adapter.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return adapter.getItemId(position);
	}

	@Override
	public boolean hasStableIds() {
		return adapter.hasStableIds();
	}

	@Override
	public int getItemViewType(int position) {
		return adapter.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
		return adapter.getViewTypeCount();
	}

	@Override
	public boolean isEmpty() {
		return adapter.isEmpty();
	}
}
