/*
 * A bottom-tab cell whose icon pair comes from its position index rather than from the caller:
 * updateIcon maps indexes 0, 1 and 2 to fixed click and normal drawables. When the view is built,
 * tab 0 starts selected and every other index starts unselected. Each setSelected call reloads the
 * icon without checking the previous state.
 */
package com.selnerex.beauty.pages.main.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selnerex.beauty.R;

final class MainTabItemView extends RelativeLayout {
	
	public ImageView icon;
    private int index;

    /**
     * 构造函数
     *
     * @param context   上下文对象
     */
    public MainTabItemView(MainTabPagerStrip strip, Context context, int index) {
        super(context);

        owner = strip;
        this.index = index;
        initViews(context, this.index);
    }

    /**
     * 设置Tab的选中状态
     *
     * @param selected  是否选中
     */
    @Override
    public void setSelected(boolean selected) {
    	// No selection state is cached here, so the drawable is set again even when the selection
    	// has not changed.
    	updateIcon(index, selected);
    }

    /**
     * 初始化本view中所有的子view
     *
     * @param context   上下文对象
     */
    private void initViews(Context context, int index) {
        LayoutInflater.from(context).inflate(R.layout.item_map_bottom, this);
        
        icon = (ImageView) findViewById(R.id.tab_icon_image);
        
        if (index==0){
        	updateIcon(index, true);
        }else {
        	updateIcon(index, false);
		}

    }

	final MainTabPagerStrip owner;
	private void updateIcon(int index, boolean selected) {
		// An index other than 0, 1 or 2 matches no case, so the icon keeps whatever the inflated
		// layout gave it.
		switch (index) {
		case 0:
			if(selected){
				icon.setImageResource(R.drawable.bd_map_btn_helper_click);
			}else{
				icon.setImageResource(R.drawable.bd_map_btn_helper_normal);
			}
			break;
		case 1:
			if(selected){
				icon.setImageResource(R.drawable.bd_map_btn_message_click);
			}else{
				icon.setImageResource(R.drawable.bd_map_btn_message_normal);
			}
			break;
		case 2:
			if(selected){
				icon.setImageResource(R.drawable.bd_map_btn_mine_click);
			}else{
				icon.setImageResource(R.drawable.bd_map_btn_mine_normal);
			}
			break;
		}
	}

}
