/*
 * Horizontal strip of equal-width tabs kept in step with a ViewPager. Subclasses supply one view
 * per page through getTabView and may name a separate click area and an indicator. setViewPager
 * takes over the pager's page-change listener, builds the tabs from the adapter's count and marks
 * the current page. Later page changes select the matching tab and are forwarded to the listener
 * given to setOnPageChangeListener. A tab click reports whether that tab was already current and
 * moves the pager only when it was not.
 */
package com.selnerex.beauty.pages.main.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * <h5>Description</h5>
 *      与ViewPager联动的Tab页签条，每一页对应一个Tab，子类提供Tab的view
 */
public abstract class BaseTabPagerStrip extends LinearLayout {

    /**
     * Set by setViewPager; getTabCount and the click handlers read it, so no tab work can happen
     * before that call.
     */
    private ViewPager viewPager;
    /**
     * Read at every event, so it may be set before or after setViewPager.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;
    private IOnTabClickedListener tabClickedListener;

    /**
     * Tab点击回调
     */
    public interface IOnTabClickedListener {
        /**
         * @param index         被点击的Tab位置
         * @param isSelected    点击前该Tab是否已是当前页
         */
        void onTabClicked(int index, boolean isSelected);
    }

    // ==================================================
    //       构造方法
    // ==================================================
    public BaseTabPagerStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(HORIZONTAL);
    }



    // ==================================================
    //       public方法
    // ==================================================
    /**
     * @returns View returns the tab view specified in the position parameter.
     */
    public abstract View getTabView(int position);

    /**
     * 关联ViewPager，为其每一页建立一个Tab，并选中当前页的Tab
     */
    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        // This replaces any listener the pager already had, so other code has to listen through
        // this strip instead.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
        initTabs();
        // The current page is marked here because a pager does not report the page that is already
        // showing as newly selected.
        selectTab(viewPager.getCurrentItem());
    }

    /**
     * 页面切换的回调，由本Tab条转发ViewPager的事件
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void setOnTabClickedListener(IOnTabClickedListener listener) {
        tabClickedListener = listener;
    }



    // ==================================================
    //       protected方法
    // ==================================================
    /**
     * @returns View 接收点击的区域，默认为Tab本身
     */
    protected View getTabContainer(int position) {
        // getTabView is called again for every index by initTabs and each selectTab, so a subclass
        // has to return the same view for a given position each time.
        return getTabView(position);
    }

    /**
     * @returns View Tab的指示条，只在选中的Tab上显示；默认没有
     */
    protected View getTabIndicator(int index) {
        return null;
    }



    // ==================================================
    //       private方法
    // ==================================================
    private int getTabCount() {
        // The adapter has to be set before setViewPager. The count is read on each call, but the
        // tabs are rebuilt only when setViewPager runs again.
        return viewPager.getAdapter().getCount();
    }

    private void initTabs() {
        removeAllViews();
        int count = getTabCount();
        for (int i = 0; i < count; i++) {
            View tabView = getTabView(i);
            // Width 0 with weight 1 gives each tab an equal share of the strip.
            addView(tabView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));

            View container = getTabContainer(i);
            // A null click area leaves that tab without any click handling.
            if (container != null) {
                final int index = i;
                container.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Computed before the callback and before the pager moves, so the listener
                        // sees whether the tab was already current.
                        boolean isSelected = viewPager.getCurrentItem() == index;
                        if (tabClickedListener != null) {
                            tabClickedListener.onTabClicked(index, isSelected);
                        }
                        if (!isSelected) {
                            // Moving the pager fires onPageSelected, and that, not this click,
                            // selects the tab.
                            viewPager.setCurrentItem(index);
                        }
                    }
                });
            }
        }
    }

    private void selectTab(int position) {
        int count = getTabCount();
        for (int i = 0; i < count; i++) {
            getTabView(i).setSelected(i == position);
            View indicator = getTabIndicator(i);
            if (indicator != null) {
                // INVISIBLE rather than GONE keeps the indicator's space, so tab sizes do not
                // change with the selection.
                indicator.setVisibility(i == position ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }
}
