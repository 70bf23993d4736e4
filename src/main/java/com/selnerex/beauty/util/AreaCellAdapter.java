/*
 * List adapter that shows each city's name in a single text cell. Every item must be a CityData,
 * since getView casts it. The resource id 0 given to ArrayAdapter goes unused because getView
 * inflates view_area_cell itself and reuses any convertView passed in.
 */
package com.selnerex.beauty.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.selnerex.beauty.R;
import com.selnerex.beauty.pages.personal.model.CityData;

import java.util.List;

public class AreaCellAdapter extends ArrayAdapter {
	
	public AreaCellAdapter(Context context, List cities) {
		super(context, 0, cities);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CityData city = (CityData) getItem(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_area_cell, parent, false);
		}
		
		((TextView) convertView.findViewById(R.id.cell_area)).setText(city.getName());
        
		return convertView; 
	}

}
