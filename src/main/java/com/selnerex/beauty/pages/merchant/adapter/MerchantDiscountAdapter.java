/*
 * Feeds a list view with discount rows. setDiscounts or clear swaps in a new list and calls
 * notifyDataSetChanged so the list redraws. getView inflates or reuses a row, binds picture,
 * title, price and gets text, and sends taps to the listener given at construction. The held list
 * is always a list the adapter made itself, never the caller's.
 */
package com.selnerex.beauty.pages.merchant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnerex.beauty.R;
import com.selnerex.beauty.pages.merchant.model.DiscountData;
import com.selnerex.beauty.util.RmbUtil;
import com.selnerex.imageloader.AsyncImageView;

import java.util.ArrayList;

public class MerchantDiscountAdapter extends BaseAdapter {
	
	private ArrayList<DiscountData> discounts = new ArrayList<DiscountData>(); 
	
	private Context context;
	
	/**
	 * Must be non-null, since each row tap calls it directly.
	 */
	MerchantDiscountAdapter.OnMerchantDiscountItemClickListener itemClickListener; 
	
	public static interface OnMerchantDiscountItemClickListener {
		
		public void onItemClick(int position, DiscountData discount);
		
	}
	
	public MerchantDiscountAdapter(Context context, MerchantDiscountAdapter.OnMerchantDiscountItemClickListener itemClickListener) {
		this.context = context;
		this.itemClickListener = itemClickListener;
	}
	
	public void clear() {
		this.discounts = new ArrayList<DiscountData>();
		notifyDataSetChanged();
	}
	
	public void setDiscounts(ArrayList<DiscountData> discounts) {
		// A null list is ignored and the current rows stay; otherwise the items are copied, so
		// later changes to the caller's list don't show until the next call.
		if (discounts != null) { 
			this.discounts = new ArrayList<DiscountData>();
			this.discounts.addAll(discounts);
			notifyDataSetChanged();
		}
	}

	public int getCount() {
		return discounts.size();
	}

	public Object getItem(int position) {
		return discounts.get(position);
	}

	/**
	 * Ids are plain positions, so they do not follow a record across swaps.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// Only a newly inflated row gets its views looked up; a recycled row already carries its
		// holder in the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.merchant_discount_item_layout, parent, false);
			DiscountViewHolder viewHolder = new DiscountViewHolder();
			viewHolder.pictureView = (AsyncImageView) convertView.findViewById(R.id.discount_icon_view);
			viewHolder.titleView   = (TextView) convertView.findViewById(R.id.discount_title_view);
			viewHolder.priceView   = (TextView) convertView.findViewById(R.id.discount_price_view);
			viewHolder.getsView    = (TextView) convertView.findViewById(R.id.discount_gets_view);
			convertView.setTag(viewHolder);
		}
		
		DiscountViewHolder viewHolder = (DiscountViewHolder) convertView.getTag();
		
		final DiscountData discount = discounts.get(position);
		
		viewHolder.pictureView.loadImage(discount.pictures, false);
		
		viewHolder.titleView.setText(discount.title);
		
		viewHolder.priceView.setText(RmbUtil.getRmbString(context, discount.actual_price, discount.origin_price));
		
		viewHolder.getsView.setText(context.getResources().getString(R.string.discount_gets_title_str) + discount.gets);
		
		// The listener is set again on every bind so a recycled row reports its current position
		// and record, not those of its earlier use.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				itemClickListener.onItemClick(position, discount);
				
			}
		});
		
		return convertView;
	}

}
