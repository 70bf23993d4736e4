/*
 * Caches the child views of one share record row; they are looked up once when MyShareAdapter
 * inflates the row and reused when it is recycled.
 */
package com.selnerex.beauty.pages.personal.adapter;

import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ShareViewHolder {
    public ImageView arrowImage;
    public RelativeLayout shareLayout;
    public TextView firmText;
    public RelativeLayout discountLayout;
    /**
     * container is resized to fit the embedded shareListView, and clickLayout receives the tap
     * that opens the detail screen.
     */
    public RelativeLayout container;
    public TextView discountText;
    public TextView moreText;
    public TextView typeText;
    public RelativeLayout clickLayout;
    public TextView balanceText;
    public RelativeLayout balanceLayout;
    public ListView shareListView;
    public TextView discountSuffix;
    public TextView mobileText;
}
