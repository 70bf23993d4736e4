/*
 * A plain horizontal LinearLayout with nothing added; it only gives the row a type of its own.
 */
package com.selnerex.beauty.util;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * A row view of a message list, kept beside its message in UserNewsItem.
 */
public class SlideView extends LinearLayout {

	public SlideView(Context context) {
		super(context);
	}
}
