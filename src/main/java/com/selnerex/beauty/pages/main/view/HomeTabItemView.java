/*
 * A tab cell for a pager strip that inflates its layout into itself and swaps one icon between two
 * drawable resources as its selection changes. The constructor stores the owning strip and both
 * resources before inflating, because initViews shows the normal icon at once and setSelected
 * later chooses between the pair.
 */
package com.selnerex.beauty.pages.main.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selnerex.beauty.R;

final class HomeTabItemView extends RelativeLayout {

    View container;
    private ImageView icon;
    private View badge;

    private boolean selected;     // 当前是否被选中
    private int normalIconRes;    // 未选中图片资源
    private int selectedIconRes;  // 已选中图片资源

    /**
     * 构造函数
     *
     * @param context           上下文对象
     * @param normalIconRes     普通状态下的图片资源
     * @param selectedIconRes   选中状态下的图片资源
     */
    public HomeTabItemView(HomeTabPagerStrip strip, Context context, int normalIconRes, int selectedIconRes) {
        super(context);

        owner = strip;
        this.normalIconRes = normalIconRes;
        this.selectedIconRes = selectedIconRes;
        initViews(context);
    }

    /**
     * 设置Tab的选中状态
     *
     * @param selected  是否选中
     */
    @Override
    public void setSelected(boolean selected) {
        // The field starts false, which matches the normal icon set in initViews, so a call with
        // the current state does nothing; for example, calling setSelected(true) twice loads the
        // selected drawable only once.
        if (this.selected != selected) {
            this.selected = selected;
            icon.setImageResource(this.selected ? selectedIconRes : normalIconRes);
        }
    }

    /**
     * 初始化本view中所有的子view
     *
     * @param context   上下文对象
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_home_tab_item, this);
        container = findViewById(R.id.view_home_tab_item_container);
        icon = (ImageView)findViewById(R.id.view_home_tab_item_icon);
        badge = findViewById(R.id.view_home_tab_item_badge);
        icon.setImageResource(normalIconRes);
    }

    final HomeTabPagerStrip owner;
}
