package com.selnerex.beauty.pages.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.selnerex.beauty.R;

/**
 * <h5>Description</h5>
 *      首页的Tab页签
 */
public final class HomeTabPagerStrip extends BaseTabPagerStrip {
    private View firstTab;
    private View secondTab;

    // ==================================================
    //       构造方法
    // ==================================================
    public HomeTabPagerStrip(Context context) {
        this(context, null);
    }
    public HomeTabPagerStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public HomeTabPagerStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }




    // ==================================================
    //       public方法
    // ==================================================
    /**
     * @returns View returns the tab view specified in the position parameter.
     */
    @Override
    public View getTabView(int position) {
        // Only positions 0 and 1 have tabs. Each view is built on first request and the same
        // instance is returned afterwards. Other positions return null.
        View tabView = null;
        if (0 == position) {
            if (firstTab == null) {
                firstTab = new HomeTabItemView(this, getContext(),
                        R.drawable.home_tab_first_normal,
                        R.drawable.home_tab_first_selected);
            }
            tabView = firstTab;
        } else if (1 == position) {
            if (secondTab == null) {
                secondTab = new HomeTabItemView(
                        this,
                        getContext(),
                        R.drawable.home_tab_second_normal,
                        R.drawable.home_tab_second_selected);
            }
            tabView = secondTab;
        }

        return tabView;
    }



    // ==================================================
    //       protected方法
    // ==================================================
    @Override
    protected View getTabContainer(int position) {
        // A null or non-HomeTabItemView result falls back to the base container lookup.
        View tabView = getTabView(position);
        if (tabView != null && tabView instanceof HomeTabItemView) {
            return ((HomeTabItemView) tabView).container;
        }
        return super.getTabContainer(position);
    }
}
