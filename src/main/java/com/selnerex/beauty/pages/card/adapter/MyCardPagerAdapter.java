/*
 * Gives each tab a MyCardListView, cached by position in a SparseArray while the page is attached.
 * The page object is the view itself, which isViewFromObject relies on. A new page is inflated,
 * wired to the activity and the loading manager, and asked to refresh one second later.
 * destroyItem drops the page from the cache, so returning to it builds and refreshes a fresh view.
 */
package com.selnerex.beauty.pages.card.adapter;

import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.selnerex.beauty.R;
import com.selnerex.beauty.pages.card.view.MyCardListView;
import com.selnerex.beauty.util.LoadingDlgManager;
import com.selnerex.beauty.util.LoginLog;

import java.util.HashMap;

public class MyCardPagerAdapter extends PagerAdapter {
	public static enum TabType { TAB_MY_CARD, TAB_DRAW_CARD };
	
	private FragmentActivity activity;
	private Handler handler;
	private LoadingDlgManager loadingManager;

	private String[] titles;
	private SparseArray<MyCardListView> listViews;
	private HashMap<String, String> positionMap;
	
	public MyCardPagerAdapter(FragmentActivity activity, LoadingDlgManager loadingManager, String[] titles) {
		this.activity = activity;
		this.loadingManager = loadingManager;
		this.titles = titles;
		handler = new Handler();
		listViews = new SparseArray<MyCardListView>();
		positionMap = new HashMap<String, String>();
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		final MyCardListView listView =	listViews.get(position);
		LoginLog.log("instantiateItem > list0= " + listView + " position =" + position);
		
		if (listView != null) {
			container.addView(listView, new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		} else {
			final MyCardListView list = (MyCardListView) LayoutInflater.from(
					activity).inflate(R.layout.layout_euser_cards, null);
			list.setPosition(position);
			list.setFragmentActivity(activity);
			list.setLoadingDlgManager(loadingManager);
			
			// Only position 0, the TAB_MY_CARD ordinal, is marked as first when it refreshes.
			final boolean isFirst = (position == TabType.TAB_MY_CARD.ordinal());
			// The refresh runs through the handler after 1000 ms rather than during instantiation.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					list.refreshWhenVisible(isFirst);
				}
				
			}, 1000);
			container.addView(list, new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
			listViews.put(position, list);
			positionMap.put("" + position, "" + position);
		}
		return listViews.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
		listViews.remove(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getCount() {
		// The page count equals the length of the titles array, or zero when titles is null;
		// getPageTitle indexes the same array.
		return (titles == null ? 0 : titles.length);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return (titles == null ? "" : titles[position]);
	}
}
