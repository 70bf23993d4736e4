/*
 * Shows the user's cards in a pull-to-refresh list. A pull-down calls
 * HttpProcessManager.getCardList. The reply arrives as a GetCardListEvent on the main thread, ends
 * the refresh animation and, for refresh or pull-down requests, replaces the adapter's cards. One
 * second after the views are built, the list enters its refreshing state if the adapter is still
 * empty. The list's empty view starts as a loading view and switches to a no-cards view when a
 * successful reply brings no cards and nothing is listed.
 */
package com.selnerex.beauty.pages.card.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.selnerex.beauty.R;
import com.selnerex.beauty.pages.card.adapter.MyCardAdapter;
import com.selnerex.beauty.pages.card.event.GetCardListEvent;
import com.selnerex.beauty.pages.card.model.CardData;
import com.selnerex.beauty.pages.card.view.CardDefaultLoadingView;
import com.selnerex.beauty.util.BaseFragment;
import com.selnerex.beauty.util.EBConstant.REQUEST_TYPE;
import com.selnerex.beauty.util.EBEmptyView;
import com.selnerex.beauty.util.EBPullToRefreshListView;
import com.selnerex.beauty.util.HttpProcessManager;
import com.selnerex.beauty.util.LoadingDlgManager;
import com.selnerex.pulltorefresh.PullToRefreshBase;
import com.selnerex.pulltorefresh.PullToRefreshBase.Mode;
import com.selnerex.pulltorefresh.PullToRefreshBase.OnLastItemVisibleListener;
import com.selnerex.pulltorefresh.PullToRefreshBase.OnRefreshListener2;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class MyCardFragment extends BaseFragment implements View.OnClickListener {
	private LoadingDlgManager loadingManager;

	private View rootView = null;
	public ListView listView;
	protected MyCardAdapter adapter;
	EBPullToRefreshListView refreshListView;
	private Mode refreshMode;
	/**
	 * Created on the main thread, so the delayed first-load check below runs there too.
	 */
	private Handler handler = new Handler();
	
	private CardDefaultLoadingView defaultLoadingView;
	private EBEmptyView emptyView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_my_card_layout, container, false);
		initViews();
		return rootView;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	private void initViews() {
		loadingManager = new LoadingDlgManager(getActivity(), false, false);

		initRefreshList();
		
		// Fires once, one second later, and only sets the refreshing state when the adapter has no
		// cards, so a list that is already filled is left alone.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				onVisibilityChanged(true);
			}
		}, 1000);
		
		
		defaultLoadingView = (CardDefaultLoadingView) rootView.findViewById(R.id.default_loading_view);
		emptyView = (EBEmptyView) rootView.findViewById(R.id.lookcard_empty_view);
		// The loading view covers the list while it has no rows; the event handler swaps it for
		// emptyView once a reply brings no cards.
		listView.setEmptyView(defaultLoadingView);
	}
	
	
	/**
	 * 初始化refreshListView
	 */
	private void initRefreshList() {
		refreshListView = (EBPullToRefreshListView) rootView.findViewById(R.id.ebsp_lv_adapterView);

		// Only pull-down is enabled, so the last-item listener below, which requests more only in
		// BOTH mode, does nothing under this setting.
		refreshListView.setMode(Mode.PULL_FROM_START);
		refreshMode = refreshListView.getMode();
		listView = refreshListView.getRefreshableView();
		listView.setSelector(getResources().getDrawable(R.drawable.device_list_selector));
		listView.setSelector(R.drawable.device_list_selector);
		listView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

		adapter = new MyCardAdapter(getActivity());
		listView.setAdapter(adapter);
		refreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				requestData(REQUEST_TYPE.REQUEST_PULL_DOWN);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
			
			@Override
			public void onPullEvent(MotionEvent event, int state, boolean isHeader) {
			}
		});
		refreshListView.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				if (refreshListView.getMode() == Mode.BOTH) {
					requestData(REQUEST_TYPE.REQUEST_PULL_UP);
				}
			}
		});
	}
	
	/**
	 * requestType is passed along so the reply event can tell which kind of request it answers;
	 * the second argument is always 1.
	 */
	private void requestData(final REQUEST_TYPE requestType) {
        HttpProcessManager.getInstance().getCardList(requestType, 1);
	}
	
	/**
	 * 可见性发生改变，执行相关逻辑
	 * 
	 * @param visible
	 */
	public void onVisibilityChanged(boolean visible) {
		// Only the visible case acts; false is ignored.
		if (visible) {
			showLoadingIfEmpty();
		}
	}

	/**
	 * 显示Loading状态,适配器为空时加载数据
	 */
	private void showLoadingIfEmpty() {
		// adapter is null only before initRefreshList has run.
		if (adapter != null && adapter.isEmpty()) {
			refreshListView.setRefreshing();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.btn_back:
			getActivity().finish();
			break;
		default:
			break;
		}
	}

	public void onEventMainThread(GetCardListEvent event) {
		// Called before any checks, so a failed or empty reply still stops the spinner. A non-zero
		// code or missing data changes nothing else, and the cards already listed stay.
		refreshListView.onRefreshComplete();
		if(event.code == 0 && event.cardListResp != null && event.cardListResp.data != null) {
			ArrayList<CardData> datas = event.cardListResp.data;
			if (datas == null || datas.isEmpty()) {
				// No cards arrived and none are listed, so emptyView takes over with the no-cards
				// text; if cards are already shown, only the placeholder views are hidden.
				if (adapter.isEmpty()) {
					defaultLoadingView.setVisibility(View.GONE);
					listView.setEmptyView(emptyView);
					String emptyText = getResources().getString(R.string.look_card_empty_text);
					emptyView.setEmptyInfo(3, emptyText, R.drawable.v_tip_icon_no_data);
				} else {
					defaultLoadingView.setVisibility(View.GONE);
					emptyView.setVisibility(View.GONE);
				}
			} else {
				defaultLoadingView.setVisibility(View.GONE);
				emptyView.setVisibility(View.GONE);
			}
			// Setting the same adapter again makes the ListView re-read it, including its empty
			// state.
			listView.setAdapter(adapter);
			// Only refresh and pull-down replies replace the cards; other request types, such as
			// pull-up, leave the adapter unchanged.
			switch (event.requestType) {
			case REQUEST_REFRESH:
			case REQUEST_PULL_DOWN:
				adapter.setCards(datas);
				break;
			default:
				break;
			}
		}
	}
	
}
