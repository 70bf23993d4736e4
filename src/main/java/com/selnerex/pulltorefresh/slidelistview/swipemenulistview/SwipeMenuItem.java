/*
 * Plain settings for one menu button, read once when SwipeMenuLayout builds a row's menu, so later
 * changes do not reach rows already built.
 */
package com.selnerex.pulltorefresh.slidelistview.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a swipe menu: a background, a width in pixels, and an icon and/or a title.
 */
public class SwipeMenuItem {

	private final Context context;
	private Drawable background;
	/**
	 * In pixels; the menu's width is the sum of its items' widths, and if that sum is 0 the row
	 * cannot be swiped.
	 */
	private int width;
	private String title;
	private int titleSize;
	/**
	 * Left at 0, the title is drawn in colour 0, which is fully transparent.
	 */
	private int titleColor;
	private int icon;

	public SwipeMenuItem(Context context) {
		this.context = context;
	}

	public Drawable getBackground() {
		return background;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/** In sp. */
	public int getTitleSize() {
		return titleSize;
	}

	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}

	public int getTitleColor() {
		return titleColor;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}

	/** The icon set by setIcon, or null for none. */
	@SuppressWarnings("deprecation")
	public Drawable getIcon() {
		// Loads a new Drawable from the resources on each call.
		return icon == 0 ? null : context.getResources().getDrawable(icon);
	}

	/** A drawable resource id, 0 for none. */
	public void setIcon(int icon) {
		this.icon = icon;
	}
}
