/*
 * Shows the user's share list in a pull-to-refresh list that starts in pull-from-start mode. One
 * second after the views are built, a VisibleCheckTask calls setUserVisible, which puts the list
 * into its refreshing state while the adapter is still empty. Requests go out only from the
 * pull-down and last-item listeners, and they always ask HttpProcessManager for page 1. The reply
 * arrives as a GetShareListEvent on the main thread. It ends the refresh, switches between the
 * loading view, the empty page and the list, and replaces the adapter's data for refresh and
 * pull-down replies.
 */
package com.selnerex.beauty.pages.personal.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.selnerex.beauty.R;
import com.selnerex.beauty.pages.card.view.CardDefaultLoadingView;
import com.selnerex.beauty.pages.personal.adapter.MyShareAdapter;
import com.selnerex.beauty.pages.personal.event.GetShareListEvent;
import com.selnerex.beauty.pages.personal.model.ShareData;
import com.selnerex.beauty.util.BaseFragment;
import com.selnerex.beauty.util.EBConstant;
import com.selnerex.beauty.util.EBEmptyView;
import com.selnerex.beauty.util.EBPullToRefreshListView;
import com.selnerex.beauty.util.HttpProcessManager;
import com.selnerex.beauty.util.LoadingDlgManager;
import com.selnerex.pulltorefresh.PullToRefreshBase;
import com.selnerex.pulltorefresh.PullToRefreshBase.OnLastItemVisibleListener;
import com.selnerex.pulltorefresh.PullToRefreshBase.OnRefreshListener2;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class MyShareFragment extends BaseFragment implements View.OnClickListener{
	private View rootView = null;
    private TextView titleView;
    private ImageButton backButton;
    private CardDefaultLoadingView loadingView;
    private LoadingDlgManager loadingManager;
    private EBEmptyView emptyView;
    /**
     * Bound to the Looper of the thread that creates the fragment, and used only to delay the
     * first visibility check.
     */
    private Handler handler = new Handler();
	public ListView listView;
    EBPullToRefreshListView pullListView;
    private PullToRefreshBase.Mode refreshMode;
    protected MyShareAdapter adapter;
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(
				R.layout.fragment_personal_share, container, false);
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
		// Paired with the unregister in onDestroy, so share-list replies are received for the
		// fragment's whole life.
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

	/**
	 * 初始化控件
	 */
	private void initViews() {
		loadingManager = new LoadingDlgManager(getActivity(), false, false);
		titleView = (TextView)rootView.findViewById(R.id.top_title);
		titleView.setText(getResources().getString(R.string.share_text));

        backButton = (ImageButton)rootView.findViewById(R.id.backbutton);
        backButton.setOnClickListener(this);

        initList();
        // Runs after 1000 ms; the task holds a strong reference to this fragment until then.
        handler.postDelayed(new VisibleCheckTask(this), 1000L);
        loadingView = (CardDefaultLoadingView) rootView.findViewById(R.id.card_default_view);
        emptyView = (EBEmptyView) rootView.findViewById(R.id.empty_default_view);
        // Until a reply arrives, the loading view stands in for the empty list; onEventMainThread
        // may swap it for the empty page.
        listView.setEmptyView(loadingView);
	}
    
    private void initList() {
    	pullListView = (EBPullToRefreshListView) rootView.findViewById(R.id.share_list);
        // Only pull-down is enabled, so while this mode holds, LastItemListener's BOTH check fails
        // and pull-up gestures are not offered.
        pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshMode = pullListView.getMode();
        listView = pullListView.getRefreshableView();
        listView.setSelector(getResources().getDrawable(R.drawable.list_item_selector));
        listView.setSelector(R.drawable.list_item_selector);
        listView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        adapter = new MyShareAdapter(getActivity());
        listView.setAdapter(adapter);

        pullListView.setOnRefreshListener(new PullRefreshListener(this));
        pullListView.setOnLastItemVisibleListener(new LastItemListener(this));
    }
    
    void requestShareList(EBConstant.REQUEST_TYPE type){
		// The page argument is fixed at 1, so every request type asks for the first page.
		HttpProcessManager.getInstance().getShareList(type, 1);
	}
    public void setUserVisible(boolean isVisibleToUser) {
        // Only true does anything; a false value is ignored.
        if(isVisibleToUser){
            showLoadingIfEmpty();
        }
    }
    private void showLoadingIfEmpty(){
        // Starts refreshing only when nothing is shown yet, so a list that already has items is
        // left alone.
        if(adapter!=null&&adapter.isEmpty()){
        	pullListView.setRefreshing();
        }
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backbutton:
			getActivity().finish();
			break;
		default:
			break;
		}

	}
	
	/**
	 * 获取晒单列表
	 * @param event
	 */
	public void onEventMainThread(GetShareListEvent event) {
		// Runs first for every reply, so the pull header and the dialog close even when the
		// request failed.
		pullListView.onRefreshComplete();
		dismissLoadingDialog();
		// Success needs code 0 plus non-null shareInfo and data; anything else goes to the else
		// branch, which leaves the current views as they are.
		if (event.resultCode == 0 && event.shareInfo != null
				&& event.shareInfo.data != null) {
			ArrayList<ShareData> shareList = event.shareInfo.data;
			if (shareList == null || shareList.isEmpty()){
				// With an empty reply and an empty adapter, the loading view goes and the empty
				// page (type 3, no-data text and icon) becomes the list's empty view; when items
				// are already shown, both placeholders are hidden.
				if (adapter.isEmpty()) {
					//空缺页，等待页消失；显示空缺页
					loadingView.setVisibility(View.GONE);
					listView.setEmptyView(emptyView);
					emptyView.setEmptyInfo(
							3,
							getResources().getString(R.string.empty_alert_nodata),
							R.drawable.emptytips_iconchoucn);
				} else {
					//等待页消失 ；空缺页消失
					loadingView.setVisibility(View.GONE);
					emptyView.setVisibility(View.GONE);
				}
			}else{
				//等待页消失；空缺页消失；列表显示
				loadingView.setVisibility(View.GONE);
				emptyView.setVisibility(View.GONE);
			}
			// Only refresh and pull-down replies replace the list; other request types such as
			// REQUEST_PULL_UP change no data here.
			switch (event.requestType) {
			case REQUEST_REFRESH:
			case REQUEST_PULL_DOWN:
				adapter.setShareList(shareList);
				pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				break;
			}
		} else {
			// A failed reply only restores pull-from-start mode, and the loading view stays as the
			// list's empty view.
			pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
	}
    
	/**Runnable to setUserVisible()*/
	static class VisibleCheckTask implements Runnable {
		final MyShareFragment fragment;
	
		VisibleCheckTask(MyShareFragment myshareFragment) {
			this.fragment = myshareFragment;
		}
	    /**
	     * Reports the fragment as visible, which triggers the empty-list refresh check.
	     */
	    public void run(){
	    	fragment.setUserVisible(true);
	    }

	}

	/**OnRefreshListener2 to pullListView*/
	static class PullRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
		final MyShareFragment fragment;
	
		PullRefreshListener(MyShareFragment myshareFragment) {
			this.fragment = myshareFragment;
		}
	    @Override
	    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	    	// Tagged REQUEST_PULL_DOWN so that the reply's list replaces the adapter contents.
	    	fragment.requestShareList(EBConstant.REQUEST_TYPE.REQUEST_PULL_DOWN);
	    }

		/**
		 * Left empty; with the list in PULL_FROM_START mode, a pull-up gesture is not offered.
		 */
		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {		
		}

		@Override
		public void onPullEvent(MotionEvent event, int state, boolean isHeader) {
		}

	}

	/**
	 * Asks for more data only while both pull directions are enabled; in PULL_FROM_START mode,
	 * reaching the last item does nothing.
	 */
	static class LastItemListener implements PullToRefreshBase.OnLastItemVisibleListener {
		final MyShareFragment fragment;
	  
		LastItemListener(MyShareFragment myshareFragment) {
			this.fragment = myshareFragment;
		}
		public void onLastItemVisible(){
		    if(fragment.pullListView.getMode() == PullToRefreshBase.Mode.BOTH){
		    	fragment.requestShareList(EBConstant.REQUEST_TYPE.REQUEST_PULL_UP);
		    }
		}
	}
}
