package com.selnerex.beauty.pages.card.view;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.widget.ListView;

import com.selnerex.beauty.R;
import com.selnerex.beauty.pages.card.adapter.DrawCardAdapter;
import com.selnerex.beauty.pages.card.adapter.MyCardAdapter;
import com.selnerex.beauty.pages.card.adapter.MyCardPagerAdapter.TabType;
import com.selnerex.beauty.pages.card.event.GetCardListEvent;
import com.selnerex.beauty.pages.card.event.GetDrawCardListEvent;
import com.selnerex.beauty.pages.login.model.LoginUserInfo;
import com.selnerex.beauty.util.EBConstant.REQUEST_TYPE;
import com.selnerex.beauty.util.HttpProcessManager;
import com.selnerex.beauty.util.LoadingDlgManager;
import com.selnerex.beauty.util.LoginDataHelper;

import de.greenrobot.event.EventBus;

/**
 * One page of MyCardPagerAdapter: the user's cards on the TAB_MY_CARD page, the cards received by
 * the user on the TAB_DRAW_CARD page. Replies arrive over EventBus while the view is attached.
 */
public class MyCardListView extends ListView {

	private int position;
	private LoadingDlgManager loadingDlgManager;
	private MyCardAdapter cardAdapter;
	private DrawCardAdapter drawCardAdapter;

	public MyCardListView(Context context) {
		super(context);
	}

	public MyCardListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * Builds the adapter of this page, so setPosition must come first.
	 */
	public void setFragmentActivity(FragmentActivity activity) {
		if (position == TabType.TAB_MY_CARD.ordinal()) {
			cardAdapter = new MyCardAdapter(activity);
			setAdapter(cardAdapter);
		} else {
			drawCardAdapter = new DrawCardAdapter(activity);
			setAdapter(drawCardAdapter);
		}
	}

	public void setLoadingDlgManager(LoadingDlgManager loadingDlgManager) {
		this.loadingDlgManager = loadingDlgManager;
	}

	/**
	 * Loads the cards of this page when it is visible and nothing has been loaded yet.
	 */
	public void refreshWhenVisible(boolean visible) {
		if (!visible || getAdapter() == null || !getAdapter().isEmpty()) {
			return;
		}
		if (position == TabType.TAB_MY_CARD.ordinal()) {
			showLoading();
			HttpProcessManager.getInstance().getCardList(REQUEST_TYPE.REQUEST_REFRESH, 1);
		} else {
			// The received cards are asked for with the user's phone number, as MyDrawFragment does.
			LoginUserInfo userInfo = LoginDataHelper.getInstance().getUserInfo();
			if (userInfo != null && userInfo.telno != null) {
				showLoading();
				HttpProcessManager.getInstance().getDrawCardList(REQUEST_TYPE.REQUEST_REFRESH, userInfo.telno, 1);
			}
		}
	}

	private void showLoading() {
		if (loadingDlgManager != null) {
			loadingDlgManager.show(1, R.string.default_loading);
		}
	}

	private void dismissLoading() {
		if (loadingDlgManager != null) {
			loadingDlgManager.dismiss();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		EventBus.getDefault().unregister(this);
		super.onDetachedFromWindow();
	}

	public void onEventMainThread(GetCardListEvent event) {
		// Only the my-card page takes this reply.
		if (cardAdapter == null) {
			return;
		}
		dismissLoading();
		if (event.code == 0 && event.cardListResp != null) {
			cardAdapter.setCards(event.cardListResp.data);
		}
	}

	public void onEventMainThread(GetDrawCardListEvent event) {
		// Only the received-card page takes this reply.
		if (drawCardAdapter == null) {
			return;
		}
		dismissLoading();
		if (event.code == 0 && event.response != null) {
			drawCardAdapter.setCards(event.response.data);
		}
	}
}
