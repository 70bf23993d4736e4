package com.selnerex.beauty.pages.personal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ItemListView extends ListView{
    // Measure with an effectively unbounded height so every item is laid out.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 2147483647 >> 2 is 536870911, which fits in the 30 size bits of a MeasureSpec without
        // touching the two mode bits.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    public ItemListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
