package com.selnerex.beauty.pages.personal.model;

import com.selnerex.beauty.util.BaseModel;
import com.selnerex.beauty.util.SlideView;

/**
 * Pairs a UserNews entry with a SlideView. The constructor stores both references as given.
 */
public class UserNewsItem extends BaseModel {
	public UserNews userNews;
	public SlideView slideView;

	public UserNewsItem(UserNews userNews, SlideView slideView) {
		this.userNews = userNews;
		this.slideView = slideView;
	}
}
