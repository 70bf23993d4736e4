/*
 * Caches one merchant row's image, texts and two badge views so SearchMerchantAdapter rebinds
 * recycled rows without new lookups.
 */
package com.selnerex.beauty.pages.search.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.selnerex.imageloader.AsyncImageView;

class MerchantViewHolder {
    public AsyncImageView image;
    public TextView firm;
    public TextView address;
    public TextView classifyName;
    public TextView distance;
    public ImageView badgeOne;
    public ImageView badgeTwo;
}
