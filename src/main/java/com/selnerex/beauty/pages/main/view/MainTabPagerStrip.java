package com.selnerex.beauty.pages.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public final class MainTabPagerStrip extends com.selnerex.beauty.pages.main.view.BaseTabPagerStrip {

    private View tabView1;
    private View tabView2;
    private View tabView3;


    // ==================================================
    //       构造方法
    // ==================================================
    public MainTabPagerStrip(Context context) {
        this(context, null);
    }
    public MainTabPagerStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public MainTabPagerStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }



    // ==================================================
    //       BaseTabPagerStrip method
    // ==================================================

    /**
     * @returns View returns the tab view specified in the position parameter.
     */
    @Override
    public View getTabView(int position) {
        // Positions 0 to 2 each get a MainTabItemView built on first request with its own
        // position, then reused. Three tabs is the same count MainFragmentPagerAdapter reports;
        // other positions return null.
        View tabView = null;
        switch (position) {
        case 0:
            if (tabView1 == null) {
                tabView1 = new MainTabItemView(this, getContext(), position);
            }
            tabView = tabView1;
            break;
        case 1:
            if (tabView2 == null) {
                tabView2 = new MainTabItemView(this, getContext(), position);
            }
            tabView = tabView2;
            break;
        case 2:
            if (tabView3 == null) {
                tabView3 = new MainTabItemView(this, getContext(), position);
            }
            tabView = tabView3;
            break;
        }

        return tabView;
    }

    @Override
    protected View getTabContainer(int position) {
        return super.getTabContainer(position);
    }

}
