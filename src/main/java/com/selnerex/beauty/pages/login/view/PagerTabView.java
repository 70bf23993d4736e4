/*
 * A single tab cell for HomeTabPagerStrip that inflates home_tab_item_layout into itself, shows
 * the title, can hide the divider and exposes the indicator view to the strip. Selection only
 * swaps the title between the selected and unselected colours.
 */
package com.selnerex.beauty.pages.login.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnerex.beauty.R;

final class PagerTabView extends RelativeLayout {
    View indicator;
    final HomeTabPagerStrip strip;
    private boolean selected;
    private TextView titleView;

    private View divider;
    private String title;
    private Boolean hideDivider;

    public PagerTabView(HomeTabPagerStrip strip, Context context, String title, Boolean hideDivider) {
        super(context);
        this.strip = strip;
        this.title = title;
        this.hideDivider = hideDivider;
        initView(context, this.hideDivider);
    }

    @Override
    public void setSelected(boolean selected) {
        if (this.selected != selected) {
            this.selected = selected;
            titleView
                    .setTextColor(this.selected ? getResources().getColor(
                            R.color.color_select) : getResources().getColor(
                            R.color.color_unselect));
        }
    }

    private void initView(Context context, Boolean hideDivider) {
        LayoutInflater.from(context).inflate(R.layout.home_tab_item_layout, this);
        indicator = findViewById(R.id.indicator);
        titleView = (TextView) findViewById(R.id.tab_title);
        divider = findViewById(R.id.divider_tab_title);
        titleView.setText(title);
        // hideDivider is unboxed here, so the caller must pass a non-null Boolean.
        if (hideDivider) {
            divider.setVisibility(View.GONE);
        }
        titleView.setTextColor(getResources().getColor(R.color.color_unselect));
        // 14 is in sp, the unit setTextSize(float) uses.
        titleView.setTextSize(14);
        titleView.setGravity(Gravity.CENTER);
    }
}
