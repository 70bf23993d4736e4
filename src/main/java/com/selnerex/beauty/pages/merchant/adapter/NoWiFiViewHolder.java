package com.selnerex.beauty.pages.merchant.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.selnerex.imageloader.AsyncImageView;

/**
 * Caches a row's views, found once at inflation and kept as its tag.
 */
class NoWiFiViewHolder {
	
	public AsyncImageView pictureView;
	
	public TextView firmView;
	
	public TextView classifyView;
	
	public TextView distanceView;
	
	public TextView addressView;
	
	public ImageView menuIcon;
	
	public ImageView memberIcon;

}
