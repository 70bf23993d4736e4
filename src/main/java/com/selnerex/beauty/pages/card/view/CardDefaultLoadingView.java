/*
 * Builds its content in code rather than from a layout. It is a vertical, centred LinearLayout
 * holding a default-size ProgressBar and, below it, a centred TextView with the default_loading
 * string, both wrapping their content. Only the two-argument constructor exists, which is the one
 * used when the view is inflated from XML.
 */
package com.selnerex.beauty.pages.card.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selnerex.beauty.R;

/**
 * Loading state of the card lists: a spinner above the default loading text. The lists use it as
 * their empty view until the first reply arrives.
 */
public class CardDefaultLoadingView extends LinearLayout {

	public CardDefaultLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context) {
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);

		ProgressBar progressBar = new ProgressBar(context);
		addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		TextView loadingText = new TextView(context);
		loadingText.setText(R.string.default_loading);
		loadingText.setGravity(Gravity.CENTER);
		addView(loadingText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}
}
