/*
 * Shows a copied list of DrawCardData as coloured card rows, reusing row views through a
 * DrawCardViewHolder stored in each view's tag. setCards replaces the data and refreshes the list.
 * getView formats the discount, balance and expiry and picks a colour scheme by position. Tapping
 * a row's shop info area opens ScanPayActivity for that card.
 */
package com.selnerex.beauty.pages.card.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnerex.beauty.R;
import com.selnerex.beauty.pages.card.activity.ScanPayActivity;
import com.selnerex.beauty.pages.card.model.DrawCardData;

import java.util.ArrayList;

public class DrawCardAdapter extends BaseAdapter {
	private ArrayList<DrawCardData> drawCards = new ArrayList<DrawCardData>();
	Context context;
	
	public DrawCardAdapter(Context context) {
		this.context = context;
	}

	/**
	 * A null list is ignored and the old data kept. Otherwise the items are copied into a new
	 * list, so later changes to the caller's list do not reach the adapter, though the
	 * DrawCardData objects themselves are shared.
	 */
	public void setCards(ArrayList<DrawCardData> drawCards) {
		if (drawCards != null) {
			this.drawCards = new ArrayList<DrawCardData>();
			this.drawCards.addAll(drawCards);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return drawCards.size();
	}

	@Override
	public Object getItem(int position) {
		return getCard(position);
	}
	
	public DrawCardData getCard(int position) {
		return drawCards.get(position);
	}

	/**
	 * Ids are just positions, so they do not stay with a card across setCards calls.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A view is inflated and its holder built only once; recycled views reuse the holder from
		// their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_draw_list, parent, false);
			DrawCardViewHolder holder = new DrawCardViewHolder();
			holder.firmText = (TextView)convertView.findViewById(R.id.main_shop_name);
			holder.typeText = (TextView)convertView.findViewById(R.id.main_shop_title);
			holder.balanceText = (TextView)convertView.findViewById(R.id.main_credit_num);
			holder.payLayout = (RelativeLayout)convertView.findViewById(R.id.shop_info_layout);
			holder.discountText = (TextView)convertView.findViewById(R.id.main_credit_discount);
			holder.discountDecimalText = (TextView)convertView.findViewById(R.id.main_credit_discount_p);
			holder.expireText = (TextView)convertView.findViewById(R.id.main_date_num);
			holder.cardLayout = (RelativeLayout)convertView.findViewById(R.id.main_shop_num_layout);
			holder.dotImage = (ImageView)convertView.findViewById(R.id.main_shop_chadianzi);
			
			convertView.setTag(holder);
		}
		DrawCardViewHolder holder = (DrawCardViewHolder) convertView.getTag();
		
		final DrawCardData data = drawCards.get(position);
		holder.firmText.setText(data.firm);
		holder.typeText.setText(data.typeName);
		// The discount fraction is scaled to whole and tenth parts. "0.85" gives 85, shown as 8
		// and 5折 with the dot visible; "0.9" gives 90, shown as 9 and 折 with the dot hidden. The
		// string must parse as a float, or parseFloat throws.
		int discount = Math.round(Float.parseFloat(data.discount)*100);
		String discount_zhe = discount/10 + "";
		String discount_fen = discount%10 + "";
		holder.discountText.setText(discount_zhe);
		if (discount_fen.equals("0")) {
			holder.discountDecimalText.setText("折");
			holder.dotImage.setVisibility(View.GONE);
		} else {
			holder.discountDecimalText.setText(discount_fen+"折");
			holder.dotImage.setVisibility(View.VISIBLE);
		}
		holder.balanceText.setText(context.getResources().getString(R.string.cur_balance)+data.balance);
		// Shows the first ten characters of the expiry time, so expTime must be at least ten
		// characters long.
		holder.expireText.setText(data.expTime.substring(0, 10));
		
		// Colours cycle every three rows: positions 0 and 3 are yellow, 1 and 4 purple, 2 and 5
		// pink. Every branch sets all four properties, which a recycled view needs.
		if (position%3 == 0) {
			holder.cardLayout.setBackgroundResource(R.drawable.card_bg_yellow);
			holder.balanceText.setTextColor(context.getResources().getColor(R.color.white));
			holder.firmText.setTextColor(context.getResources().getColor(R.color.yellow_shop));
			holder.typeText.setTextColor(context.getResources().getColor(R.color.yellow_picture));
		} else if (position%3 == 1) {
			holder.cardLayout.setBackgroundResource(R.drawable.card_bg_purple);
			holder.balanceText.setTextColor(context.getResources().getColor(R.color.pink_num));
			holder.firmText.setTextColor(context.getResources().getColor(R.color.pink_shop));
			holder.typeText.setTextColor(context.getResources().getColor(R.color.pink_picture));
		} else {
			holder.cardLayout.setBackgroundResource(R.drawable.card_bg_pink);
			holder.balanceText.setTextColor(context.getResources().getColor(R.color.pink_num));
			holder.firmText.setTextColor(context.getResources().getColor(R.color.pink_shop_red));
			holder.typeText.setTextColor(context.getResources().getColor(R.color.pink_picture));
		}
		
		// A new listener is set on each bind, so a recycled row always opens the card now at its
		// position.
		holder.payLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ScanPayActivity.start(context, data.cardId, data.balance, data.firm);
			}
			
		});
		
		return convertView;
	}

}
