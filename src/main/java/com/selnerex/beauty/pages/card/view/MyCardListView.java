/*
 * ListView used for each page of the card pager, set up in a fixed order. setPosition comes first,
 * then setFragmentActivity, which builds a MyCardAdapter only on the TAB_MY_CARD page, then
 * setLoadingDlgManager before any refresh. refreshWhenVisible shows the loading dialog and asks
 * HttpProcessManager for page 1 of the cards. The reply arrives as a GetCardListEvent while the
 * view is attached, and only a page with an adapter closes the dialog and passes the data on.
 */
package com.selnerex.beauty.pages.card.view;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.widget.ListView;

import com.selnerex.beauty.R;
import com.selnerex.beauty.pages.card.adapter.MyCardAdapter;
import com.selnerex.beauty.pages.card.adapter.MyCardPagerAdapter.TabType;
import com.selnerex.beauty.pages.card.event.GetCardListEvent;
import com.selnerex.beauty.util.EBConstant.REQUEST_TYPE;
import com.selnerex.beauty.util.HttpProcessManager;
import com.selnerex.beauty.util.LoadingDlgManager;

import de.greenrobot.event.EventBus;

/**
 * One page of MyCardPagerAdapter: the TAB_MY_CARD page lists the user's cards, the other page
 * stays empty. Replies arrive over EventBus while the view is attached.
 */
public class MyCardListView extends ListView {

	/**
	 * Compared with TabType ordinals; it is 0 until setPosition is called.
	 */
	private int position;
	private LoadingDlgManager loadingDlgManager;
	private MyCardAdapter cardAdapter;

	public MyCardListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * Builds the adapter of the TAB_MY_CARD page, so setPosition must come first.
	 */
	public void setFragmentActivity(FragmentActivity activity) {
		if (position == TabType.TAB_MY_CARD.ordinal()) {
			cardAdapter = new MyCardAdapter(activity);
			setAdapter(cardAdapter);
		}
	}

	public void setLoadingDlgManager(LoadingDlgManager loadingDlgManager) {
		this.loadingDlgManager = loadingDlgManager;
	}

	/**
	 * Loads the user's cards when the page is visible; the pager passes true only for TAB_MY_CARD.
	 */
	public void refreshWhenVisible(boolean visible) {
		if (visible) {
			// Needs setLoadingDlgManager to have been called. The dialog is closed in
			// onEventMainThread whether the request succeeded or not.
			loadingDlgManager.show(1, R.string.default_loading);
			HttpProcessManager.getInstance().getCardList(REQUEST_TYPE.REQUEST_REFRESH, 1);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The view receives replies only between attach and detach; a reply that comes after
		// detaching is not delivered here.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		EventBus.getDefault().unregister(this);
		super.onDetachedFromWindow();
	}

	public void onEventMainThread(GetCardListEvent event) {
		// Only the my-card page has an adapter to take the reply.
		if (cardAdapter == null) {
			return;
		}
		loadingDlgManager.dismiss();
		// On a failed reply, or one with no response, the adapter keeps the cards it already had.
		if (event.code == 0 && event.cardListResp != null) {
			cardAdapter.setCards(event.cardListResp.data);
		}
	}
}
