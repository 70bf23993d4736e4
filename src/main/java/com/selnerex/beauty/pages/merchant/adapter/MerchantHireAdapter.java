/*
 * Feeds a list view with job openings. setHires or clear replaces the held list with one the
 * adapter owns and triggers a redraw. getView inflates or reuses a row, shows the title and a
 * salary range, and forwards taps to the listener given at construction.
 */
package com.selnerex.beauty.pages.merchant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnerex.beauty.R;
import com.selnerex.beauty.pages.merchant.model.HireData;

import java.util.ArrayList;

public class MerchantHireAdapter extends BaseAdapter {
	
	private ArrayList<HireData> hires = new ArrayList<HireData>(); 
	
	private Context context;
	
	MerchantHireAdapter.OnMerchantHireItemClickListener itemClickListener;
	
	public static interface OnMerchantHireItemClickListener {
		
		public void onItemClick(int position, HireData hire);
		
	}
	
	public MerchantHireAdapter(Context context, MerchantHireAdapter.OnMerchantHireItemClickListener itemClickListener) {
		this.context = context;
		this.itemClickListener = itemClickListener;
	}
	
	public void clear() {
		this.hires = new ArrayList<HireData>();
		notifyDataSetChanged();
	}
	
	/**
	 * Null leaves the current rows in place; a non-null list is copied, so the adapter never holds
	 * the caller's list.
	 */
	public void setHires(ArrayList<HireData> hires) {
		if (hires != null) { 
			this.hires = new ArrayList<HireData>();
			this.hires.addAll(hires);
			notifyDataSetChanged();
		}
	}

	public int getCount() {
		return hires.size();
	}

	public Object getItem(int position) {
		return hires.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// Views are looked up once per inflated row; a recycled row already carries its holder in
		// the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.merchant_hire_item_layout, parent, false); 
			HireViewHolder viewHolder = new HireViewHolder();
			viewHolder.titleView = (TextView) convertView.findViewById(R.id.hire_title_view);
			viewHolder.salaryView = (TextView) convertView.findViewById(R.id.hire_salary_view);
			convertView.setTag(viewHolder);
		}
		
		HireViewHolder viewHolder = (HireViewHolder) convertView.getTag();
		final HireData hire = hires.get(position);
		
		viewHolder.titleView.setText(hire.title);
		
		// Both bounds equal to "0" shows the unknown-salary text; otherwise, for example, "3000"
		// and "5000" become "3000-5000" followed by the suffix string.
		if (hire.salaryd.equals("0") && hire.salaryu.equals("0")) {
			viewHolder.salaryView.setText(context.getResources().getString(R.string.hire_salary_unknown_str));
		} else {
			viewHolder.salaryView.setText(hire.salaryd + "-" + hire.salaryu + context.getResources().getString(R.string.hire_salary_dollar_str));
		}
		
		convertView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				itemClickListener.onItemClick(position, hire);
			}
		});
		
		return convertView;
	}
	
}
