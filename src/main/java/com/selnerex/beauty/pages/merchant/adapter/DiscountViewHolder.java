/*
 * Holds one discount row's picture and text views, stored as the row's tag for reuse.
 */
package com.selnerex.beauty.pages.merchant.adapter;

import android.widget.TextView;

import com.selnerex.imageloader.AsyncImageView;

class DiscountViewHolder {
	
	public AsyncImageView pictureView;
	
	public TextView       titleView;
	
	public TextView       priceView;
	
	public TextView       getsView;

}
