/*
 * Lists the user's own cards. It keeps a copy of a CardData list, binds each row through a
 * CardViewHolder in the view tag, and sets four click targets per row. Share opens
 * ShareCardActivity with the card id and balance, scan opens ScanPayActivity, details open
 * ParticularsActivity, and the card area opens CardDetailActivity. While binding, getView writes a
 * background drawable into the CardData itself, and the details and card-detail actions pass it
 * on.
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
import com.selnerex.beauty.pages.card.activity.CardDetailActivity;
import com.selnerex.beauty.pages.card.activity.ParticularsActivity;
import com.selnerex.beauty.pages.card.activity.ScanPayActivity;
import com.selnerex.beauty.pages.card.activity.ShareCardActivity;
import com.selnerex.beauty.pages.card.model.CardData;

import java.util.ArrayList;

public class MyCardAdapter extends BaseAdapter {
	private ArrayList<CardData> cards = new ArrayList<CardData>();
	Context context;
	
	public MyCardAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Null is ignored. Otherwise the list is copied, but the CardData objects are shared with the
	 * caller, so the cardBg written in getView is visible there too.
	 */
	public void setCards(ArrayList<CardData> cards) {
		if (cards != null) {
			this.cards = new ArrayList<CardData>();
			this.cards.addAll(cards);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return cards.size();
	}

	@Override
	public Object getItem(int position) {
		return getCard(position);
	}
	
	public CardData getCard(int position) {
		return cards.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_card_list, parent, false);
			CardViewHolder holder = new CardViewHolder();
			holder.firmText = (TextView)convertView.findViewById(R.id.main_shop_name);
			holder.typeText = (TextView)convertView.findViewById(R.id.main_shop_title);
			holder.balanceText = (TextView)convertView.findViewById(R.id.main_credit_num);
			holder.scanText = (TextView)convertView.findViewById(R.id.main_shop_scan);
			holder.detailsText = (TextView)convertView.findViewById(R.id.main_shop_details);
			holder.shareText = (TextView)convertView.findViewById(R.id.main_share);
			holder.discountText = (TextView)convertView.findViewById(R.id.main_credit_discount);
			holder.discountDecimalText = (TextView)convertView.findViewById(R.id.main_credit_discount_p);
			holder.cardLayout = (RelativeLayout)convertView.findViewById(R.id.main_shop_num_layout);
			holder.mobileText = (TextView)convertView.findViewById(R.id.main_shop_num);
			holder.dotImage = (ImageView)convertView.findViewById(R.id.main_shop_chadianzi);

			convertView.setTag(holder);
		}
		CardViewHolder holder = (CardViewHolder) convertView.getTag();
		
		final CardData data = cards.get(position);
		holder.firmText.setText(data.firm);
		holder.typeText.setText(data.typeName);
		// Same whole-and-tenth split as the draw list: "0.75" becomes 75, showing 7 and 5折 with
		// the dot; "0.8" becomes 80, showing 8 and 折 without the dot. Both parts are final because
		// the card-detail click passes them on.
		int discount = Math.round(Float.parseFloat(data.discount)*100);
		final String discount_zhe = discount/10 + "";
		final String discount_fen = discount%10 + "";
		holder.discountText.setText(discount_zhe);
		if (discount_fen.equals("0")) {
			holder.discountDecimalText.setText("折");
			holder.dotImage.setVisibility(View.GONE);
		} else {
			holder.discountDecimalText.setText(discount_fen+"折");
			holder.dotImage.setVisibility(View.VISIBLE);
		}
		holder.balanceText.setText(context.getResources().getString(R.string.cur_balance)+data.balance);
		holder.mobileText.setText(data.mobile);
		
		// The three-row colour cycle matches DrawCardAdapter. The cardBg stored for later screens
		// is card_bg_yellow when the position modulo 3 is 0 and card_bg_pink2 in both other cases,
		// not the purple or pink drawable used on the row.
		if (position%3 == 0) {
			holder.cardLayout.setBackgroundResource(R.drawable.card_bg_yellow);
			holder.balanceText.setTextColor(context.getResources().getColor(R.color.white));
			holder.firmText.setTextColor(context.getResources().getColor(R.color.yellow_shop));
			holder.typeText.setTextColor(context.getResources().getColor(R.color.yellow_picture));
			data.cardBg = R.drawable.card_bg_yellow;
		} else if (position%3 == 1) {
			holder.cardLayout.setBackgroundResource(R.drawable.card_bg_purple);
			holder.balanceText.setTextColor(context.getResources().getColor(R.color.pink_num));
			holder.firmText.setTextColor(context.getResources().getColor(R.color.pink_shop));
			holder.typeText.setTextColor(context.getResources().getColor(R.color.pink_picture));
			data.cardBg = R.drawable.card_bg_pink2;
		} else {
			holder.cardLayout.setBackgroundResource(R.drawable.card_bg_pink);
			holder.balanceText.setTextColor(context.getResources().getColor(R.color.pink_num));
			holder.firmText.setTextColor(context.getResources().getColor(R.color.pink_shop_red));
			holder.typeText.setTextColor(context.getResources().getColor(R.color.pink_picture));
			data.cardBg = R.drawable.card_bg_pink2;
		}
		
		// Listeners are replaced on every bind and capture this row's data, so recycled views act
		// on the card now shown. The details and card-detail actions read data.cardBg at click
		// time, after this bind has set it.
		holder.shareText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareCardActivity.start(context, data.id, data.balance);
			}
		});
		
		holder.scanText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ScanPayActivity.start(context, data.id, data.balance, data.firm);
			}
		});
		
		holder.detailsText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ParticularsActivity.start(context, data.balance, data.id, data.cardBg);
			}
			
		});
		
		holder.cardLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CardDetailActivity.start(context, data.balance, data.firm, discount_zhe, discount_fen, data.typeName,
						data.mobile, data.cardBg, data.merchant_address);
			}
		});
		
		return convertView;
	}

}
