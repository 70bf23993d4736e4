/*
 * Holds one hire row's title and salary views, kept in the row's tag.
 */
package com.selnerex.beauty.pages.merchant.adapter;

import android.widget.TextView;

class HireViewHolder {
	
	public TextView titleView;
	
	public TextView salaryView;

}
