/*
 * Package-private holder of one card row's views. It has only public fields and no logic; the code
 * that inflates the row fills the fields and reads them again when a recycled row is bound.
 */
package com.selnerex.beauty.pages.card.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Caches a card row's views, found once at inflation and kept as its tag.
 */
class CardViewHolder {

	public TextView       firmText;

	public TextView       typeText;

	public TextView       balanceText;

	public TextView       scanText;

	public TextView       detailsText;

	public TextView       shareText;

	public TextView       discountText;

	public TextView       discountDecimalText;

	public TextView       mobileText;

	public RelativeLayout cardLayout;

	public ImageView      dotImage;

}
