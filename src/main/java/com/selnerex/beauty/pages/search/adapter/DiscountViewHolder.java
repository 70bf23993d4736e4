/*
 * Caches one discount row's views so SearchDiscountAdapter rebinds recycled rows without repeated
 * view lookups.
 */
package com.selnerex.beauty.pages.search.adapter;

import android.widget.TextView;

import com.selnerex.imageloader.AsyncImageView;

class DiscountViewHolder {
    public AsyncImageView image;
    public TextView title;
    public TextView distance;
    public TextView price;
    public TextView firm;
}
