/*
 * Feeds a list view with merchant records. setMerchants replaces the rows with a copy, while
 * addMerchants appends a further batch after dropping records that are null, lack an id, or repeat
 * an id already held. getView binds firm, classify, address, distance, picture and the menu and
 * member icons into an inflated or reused row. A null input leaves the rows alone, and
 * addMerchants also skips an empty one.
 */
package com.selnerex.beauty.pages.merchant.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnerex.beauty.R;
import com.selnerex.beauty.pages.merchant.model.MerchantNoWiFiData;
import com.selnerex.beauty.util.LoginLog;
import com.selnerex.beauty.util.NormalTools;
import com.selnerex.imageloader.AsyncImageView;

import java.util.ArrayList;

public class MerchantNoWiFiAdapter extends BaseAdapter {
	
	private ArrayList<MerchantNoWiFiData> merchants = new ArrayList<MerchantNoWiFiData>();
	
	private Context context;
	
	public MerchantNoWiFiAdapter(Context context) {
		this.context = context;
	}
	
	public void setMerchants(ArrayList<MerchantNoWiFiData> merchants) {
		if (merchants == null) return;
		
		this.merchants = new ArrayList<MerchantNoWiFiData>();
		this.merchants.addAll(merchants);
		notifyDataSetChanged();
	}
	
	/**
	 * The caller's list is edited in place: removeDuplicates drops entries from it, so after the
	 * call it holds only the records that were appended.
	 */
	public void addMerchants(ArrayList<MerchantNoWiFiData> extraMerchants) {
		if (extraMerchants == null || extraMerchants.isEmpty()) {
			return;
		}
		// Remove duplicated items
		removeDuplicates(extraMerchants);
		// Add merchant if not exists
		merchants.addAll(extraMerchants);
		notifyDataSetChanged();
	}
	
	/**
	 * Stepping i back after a removal keeps the loop on the element that slid into the freed slot;
	 * without it, of two neighbours to drop, the second would be skipped. Each entry is checked
	 * only against rows already held, not against the other new entries.
	 */
	private void removeDuplicates(ArrayList<MerchantNoWiFiData> extraMerchants) {
		for (int i = 0; i < extraMerchants.size(); i++) {
			MerchantNoWiFiData merchant = extraMerchants.get(i);
			if (isDuplicate(merchant)) {
				extraMerchants.remove(i);
				i--;
			}
		}
	}
	
	/**
	 * Null records and empty ids count as duplicates, so they are never added. Ids are compared
	 * ignoring case, so "A1" matches "a1". Held rows that are null or have no id match nothing.
	 */
	private boolean isDuplicate(MerchantNoWiFiData merchantNoWiFiData) {
		if (merchantNoWiFiData == null) {
			return true;
		}
		
		String newId = merchantNoWiFiData.id;
		if (TextUtils.isEmpty(newId)) {
			return true;
		}
		
		for (int i = 0; i < merchants.size(); i++) {
			MerchantNoWiFiData merchantNoWiFi = merchants.get(i);
			String id = null;
			if (merchantNoWiFi != null && !TextUtils.isEmpty(merchantNoWiFi.id)) {
				id = merchantNoWiFi.id;
			}
			if (!TextUtils.isEmpty(id) && id.equalsIgnoreCase(newId)) {
				return true;
			}
		}
		
		return false;
	}

	public int getCount() {
		return merchants.size();
	}

	public Object getItem(int position) {
		return merchants.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.merchant_nowifi_item_layout, parent, false);
			NoWiFiViewHolder viewHolder = new NoWiFiViewHolder();
			viewHolder.pictureView       = (AsyncImageView) convertView.findViewById(R.id.merchant_nowifi_icon_view);
			viewHolder.firmView          = (TextView) convertView.findViewById(R.id.merchant_nowifi_firm_view);
			viewHolder.classifyView      = (TextView) convertView.findViewById(R.id.merchant_nowifi_classify_view);
			viewHolder.distanceView      = (TextView) convertView.findViewById(R.id.merchant_nowifi_distance_view);
			viewHolder.addressView       = (TextView) convertView.findViewById(R.id.merchant_nowifi_address_view);
			viewHolder.menuIcon          = (ImageView) convertView.findViewById(R.id.merchant_nowifi_menu_icon);
			viewHolder.memberIcon        = (ImageView) convertView.findViewById(R.id.merchant_nowifi_member_icon);
			convertView.setTag(viewHolder);
		}
		
		NoWiFiViewHolder viewHolder = (NoWiFiViewHolder) convertView.getTag();
		MerchantNoWiFiData merchantNoWiFiData = merchants.get(position);
		viewHolder.firmView.setText(merchantNoWiFiData.firm);
		viewHolder.classifyView.setText(merchantNoWiFiData.classify);
		viewHolder.addressView.setText(merchantNoWiFiData.address);
		
		// An empty distance clears the text, so a recycled row doesn't keep the last record's
		// distance; otherwise the string is parsed as a float and formatted by NormalTools.
		if (!TextUtils.isEmpty(merchantNoWiFiData.distance)) {
			LoginLog.log("data.distance = " + merchantNoWiFiData.distance);
			float dis = Float.valueOf(merchantNoWiFiData.distance);
			LoginLog.log("dis= " + dis);
			viewHolder.distanceView.setText(NormalTools.formatDistance(dis));
		} else {
			viewHolder.distanceView.setText("");
		}
		
		// Only the first brand's picture is shown; with no brands loadImage still gets null, so
		// every bind updates the picture view.
		ArrayList<MerchantNoWiFiData.NoWiFiBrand> brand_json = merchantNoWiFiData.brand_json;
		if (brand_json != null && !brand_json.isEmpty()) {
			String photoUrl = brand_json.get(0).pic;
			viewHolder.pictureView.loadImage(photoUrl, false);
		} else {
			viewHolder.pictureView.loadImage(null, false);
		}
		
		convertView.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
			}
		});
		
		// Only the exact string "0" hides an icon; any other value, null included, shows it. Both
		// branches set visibility so recycled rows are reset.
		if ("0".equals(merchantNoWiFiData.hasMenu)) {
			viewHolder.menuIcon.setVisibility(View.GONE);
		} else {
			viewHolder.menuIcon.setVisibility(View.VISIBLE);
		}
		
		if ("0".equals(merchantNoWiFiData.hasMember)) {
			viewHolder.memberIcon.setVisibility(View.GONE);
		} else {
			viewHolder.memberIcon.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}
	
}
