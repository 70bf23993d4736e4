/*
 * Supplies three tabs to BaseTabPagerStrip: home, student and more. Each is a PagerTabView built
 * on first request and cached, so repeated calls return the same View. Only the third is created
 * with the true flag. getTabIndicator hands back the tab's own indicator view.
 */
package com.selnerex.beauty.pages.login.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.selnerex.beauty.R;
import com.selnerex.beauty.pages.main.view.BaseTabPagerStrip;

public final class HomeTabPagerStrip extends BaseTabPagerStrip {

    /**
     * Cached tabs, null until getTabView first asks for that position.
     */
    private View firstTab;
    private View secondTab;
    private View thirdTab;


    public HomeTabPagerStrip(Context context) {
        this(context, null);
    }

    public HomeTabPagerStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeTabPagerStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public View getTabView(int position) {
        View tabView = null;
        // Positions other than 0, 1 and 2 return null.
        switch (position) {
            case 0:
                if (firstTab == null) {
                    firstTab = new PagerTabView(this, getContext(), getResources().getString(R.string.mainpage_tab_home), false);
                }
                tabView = firstTab;
                break;
            case 1:
                if (secondTab == null) {
                    secondTab = new PagerTabView(this, getContext(), getResources().getString(R.string.mainpage_tab_student), false);
                }
                tabView = secondTab;
                break;
            case 2:
                if (thirdTab == null) {
                    thirdTab = new PagerTabView(this, getContext(), getResources().getString(R.string.mainpage_tab_more), true);
                }
                tabView = thirdTab;
                break;
        }
        return tabView;
    }

    @Override
    protected View getTabIndicator(int index) {
        View view = getTabView(index);
        if (view != null && view instanceof PagerTabView) {
            return ((PagerTabView) view).indicator;
        }
        // Reached when no tab exists for the index, for example index 3.
        return super.getTabIndicator(index);
    }

}
