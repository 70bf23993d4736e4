/*
 * Pager adapter for the discover section with one page per title: position 0 inflates the discount
 * layout and position 1 the hire layout, each given a fixed background and stretched to fill the
 * container. Live page views are kept in a SparseArray by position, added on instantiate and
 * removed on destroy.
 */
package com.selnerex.beauty.pages.main.adapter;

import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.selnerex.beauty.R;
import com.selnerex.beauty.pages.main.activity.MainActivity;

public class DiscoverPagerAdapter extends PagerAdapter {

    private SparseArray<View> views;
    private String[] titles;

    public enum TabType {
        TAB_DISCOUNT, TAB_HIRE, TAB_TOTAL,
    }

    private MainActivity activity;

    public DiscoverPagerAdapter(MainActivity activity, String[] titles) {
        this.activity = activity;
        this.titles = titles;
        this.views = new SparseArray<View>();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = createTabView(position);
        // Positions other than the two enum ordinals produce no view, so nothing is added and null
        // is returned as the page key.
        if (view != null) {
            view.setBackgroundColor(Color.parseColor("#E5D5C4"));
            views.put(position, view);
            container.addView(view, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        views.remove(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page is keyed by its view itself, so identity is the match.
        return view == object;
    }

    @Override
    public int getCount() {
        // Null titles mean an empty pager.
        return titles == null ? 0 : titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Out-of-range positions get an empty title.
        return (position >= 0 && position < titles.length) ? titles[position] : "";
    }

    private View createTabView(int position) {
        View view = null;

        if (position == TabType.TAB_DISCOUNT.ordinal()) {
            view = LayoutInflater.from(activity).inflate(R.layout.discount_tab_view_layout, null);
        } else if (position == TabType.TAB_HIRE.ordinal()) {
            view = LayoutInflater.from(activity).inflate(R.layout.hire_tab_view_layout, null);
        }

        return view;
    }
}
