/*
 * Gives a ListView a fixed height equal to its full content, so it never needs to scroll inside an
 * outer scroller.
 */
package com.selnerex.beauty.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ViewUtil {

    private ViewUtil() {
    }

    /**
     * Sets the list's height to the sum of its rows and dividers, so a list inside a ScrollView
     * shows every row.
     */
    public static void setListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        int totalHeight = 0;
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            // Each position gets a fresh row from the adapter, measured with no limit in either
            // direction, which yields that row's natural height.
            View item = adapter.getView(i, null, listView);
            item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows: three rows of 100 px with a 2 px divider give 304, and
        // an empty adapter gives 0.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(count - 1, 0);
        listView.setLayoutParams(params);
    }
}
