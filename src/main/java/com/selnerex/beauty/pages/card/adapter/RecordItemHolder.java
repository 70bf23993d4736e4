/*
 * Package-private holder of a record row's views, with no logic. It keeps a normalIcon and an
 * activeIcon side by side, a timeline image, a share button and the row's texts.
 */
package com.selnerex.beauty.pages.card.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Caches a record row's views, found once at inflation and kept as its tag.
 */
class RecordItemHolder {

	public ImageView      normalIcon;

	public ImageView      activeIcon;

	public ImageView      timelineImage;

	public TextView       dateText;

	public TextView       yearText;

	public TextView       titleText;

	public TextView       detailText;

	public TextView       priceText;

	public RelativeLayout cardLayout;

	public Button         shareButton;

}
