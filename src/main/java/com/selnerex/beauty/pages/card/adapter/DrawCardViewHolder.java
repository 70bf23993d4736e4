/*
 * Package-private holder of a drawn-card row's views, with no logic. Next to the card texts it
 * keeps the row's expiry text and its payLayout area.
 */
package com.selnerex.beauty.pages.card.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Caches a drawn-card row's views, found once at inflation and kept as its tag.
 */
class DrawCardViewHolder {

	public TextView       firmText;

	public TextView       typeText;

	public TextView       balanceText;

	public TextView       discountText;

	public TextView       discountDecimalText;

	public TextView       expireText;

	public RelativeLayout payLayout;

	public RelativeLayout cardLayout;

	public ImageView      dotImage;

}
