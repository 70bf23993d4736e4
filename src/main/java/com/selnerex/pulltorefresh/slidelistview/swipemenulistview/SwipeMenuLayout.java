/*
 * Builds a row as a FrameLayout that holds the caller's view and a horizontal strip of menu
 * buttons set at its right edge. Both children move only by translation: apply moves the content
 * left by offset and the menu right by menuWidth - offset. So at 0 the menu lies just past the
 * right edge, and at menuWidth it fills the space the content left. The list calls beginSwipe,
 * then swipe on each move, then endSwipe, and menu button clicks go back to the list with the
 * button's index.
 */
package com.selnerex.pulltorefresh.slidelistview.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * One row of the list: the adapter's view, with the row's menu waiting beyond its right edge.
 * Swiping left slides both by up to the menu's width.
 */
class SwipeMenuLayout extends FrameLayout {

	private final PullToRefreshSwipeMenuListView listView;
	private final SwipeMenu menu;
	private final LinearLayout menuView;
	private View contentView;
	/** Adapter position of the row, without the list's header. */
	private int position;
	private int menuWidth;
	/** How far the row is open, from 0 (closed) to menuWidth (open). */
	private int offset;
	/**
	 * offset when the swipe began, so a swipe on an open row continues from open.
	 */
	private int swipeStartOffset;

	SwipeMenuLayout(PullToRefreshSwipeMenuListView listView, View contentView, SwipeMenu menu) {
		super(listView.getContext());
		this.listView = listView;
		this.menu = menu;
		Context context = getContext();

		menuView = new LinearLayout(context);
		menuView.setOrientation(LinearLayout.HORIZONTAL);
		List<SwipeMenuItem> items = menu.getMenuItems();
		for (int i = 0; i < items.size(); i++) {
			SwipeMenuItem item = items.get(i);
			menuView.addView(createItemView(context, item, i),
					new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
			// Two items of 90 px give a menu 180 px wide.
			menuWidth += item.getWidth();
		}

		this.contentView = contentView;
		addView(contentView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// Added after the content, so it draws over the content where they meet.
		addView(menuView, new FrameLayout.LayoutParams(menuWidth, LayoutParams.MATCH_PARENT, Gravity.RIGHT));
		apply(0);
	}

	private View createItemView(Context context, SwipeMenuItem item, final int index) {
		LinearLayout itemView = new LinearLayout(context);
		itemView.setOrientation(LinearLayout.VERTICAL);
		itemView.setGravity(Gravity.CENTER);
		itemView.setBackground(item.getBackground());
		Drawable icon = item.getIcon();
		if (icon != null) {
			ImageView iconView = new ImageView(context);
			iconView.setImageDrawable(icon);
			itemView.addView(iconView);
		}
		if (!TextUtils.isEmpty(item.getTitle())) {
			TextView titleView = new TextView(context);
			titleView.setText(item.getTitle());
			titleView.setGravity(Gravity.CENTER);
			if (item.getTitleSize() > 0) {
				titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
			}
			titleView.setTextColor(item.getTitleColor());
			itemView.addView(titleView);
		}
		itemView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// index is the button's place in the menu, fixed when the row was built.
				listView.onMenuItemClick(SwipeMenuLayout.this, index);
			}
		});
		return itemView;
	}

	View getContentView() {
		return contentView;
	}

	/**
	 * Puts the adapter's view for the row in place, when the adapter did not reuse the old one.
	 */
	void setContentView(View view) {
		if (view != contentView) {
			removeView(contentView);
			contentView = view;
			// Index 0 keeps the content below the menu view, as when the row was built.
			addView(view, 0, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	SwipeMenu getMenu() {
		return menu;
	}

	int getPosition() {
		return position;
	}

	void setPosition(int position) {
		this.position = position;
	}

	boolean hasMenu() {
		return menuWidth > 0;
	}

	void beginSwipe() {
		swipeStartOffset = offset;
	}

	/**
	 * distance is how far the finger moved left since the swipe began (negative to the right).
	 */
	void swipe(float distance) {
		// Clamped to 0 to menuWidth: from open at 180, a 50 px move right gives 130, and a 300 px
		// move left still gives 180.
		apply((int) Math.max(0, Math.min(menuWidth, swipeStartOffset + distance)));
	}

	/**
	 * Opens the menu when it was swiped more than half out, closes it otherwise; true when open.
	 */
	boolean endSwipe() {
		// With a 180 px menu, 91 opens and 90 closes.
		if (offset > menuWidth / 2) {
			apply(menuWidth);
			return true;
		}
		apply(0);
		return false;
	}

	void close() {
		apply(0);
	}

	private void apply(int offset) {
		this.offset = offset;
		contentView.setTranslationX(-offset);
		menuView.setTranslationX(menuWidth - offset);
	}
}
