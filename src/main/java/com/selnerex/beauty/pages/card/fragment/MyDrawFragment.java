/*
 * Shows the current user's drawn cards in a pull-to-refresh list, fetched over HTTP, with the
 * answer coming back as an EventBus event. onCreateView inflates the layout, and initViews wires
 * up the list, the adapter and the pull-down listener, which calls requestData. One second later
 * the list is put into its refreshing state if the adapter still holds nothing. requestData asks
 * HttpProcessManager for the list when a logged-in user with a telno exists, and otherwise shows
 * the empty view at once. onEventMainThread stops the refresh animation, picks the loading, empty
 * or list display, and loads the cards into the adapter.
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
import com.selnerex.beauty.pages.card.adapter.DrawCardAdapter;
import com.selnerex.beauty.pages.card.event.GetDrawCardListEvent;
import com.selnerex.beauty.pages.card.model.DrawCardData;
import com.selnerex.beauty.pages.card.view.CardDefaultLoadingView;
import com.selnerex.beauty.util.BaseFragment;
import com.selnerex.beauty.util.EBConstant.REQUEST_TYPE;
import com.selnerex.beauty.util.EBEmptyView;
import com.selnerex.beauty.util.EBPullToRefreshListView;
import com.selnerex.beauty.util.HttpProcessManager;
import com.selnerex.beauty.util.LoadingDlgManager;
import com.selnerex.beauty.util.LoginDataHelper;
import com.selnerex.pulltorefresh.PullToRefreshBase;
import com.selnerex.pulltorefresh.PullToRefreshBase.Mode;
import com.selnerex.pulltorefresh.PullToRefreshBase.OnLastItemVisibleListener;
import com.selnerex.pulltorefresh.PullToRefreshBase.OnRefreshListener2;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * The fragment is registered with the default EventBus from onCreate to onDestroy, which is how
 * GetDrawCardListEvent results reach onEventMainThread.
 */
public class MyDrawFragment extends BaseFragment implements View.OnClickListener {
    protected DrawCardAdapter adapter;
    EBPullToRefreshListView refreshListView;
    private Mode mode;
    public ListView listView;
    /**
     * Created with the fragment, so it posts to the looper of the thread that builds it; the
     * delayed refresh in initViews runs there.
     */
    private Handler handler = new Handler();

    private View rootView = null;


    /**
     * Serves as the list's empty view until a response or a missing login replaces it with
     * emptyView.
     */
    private CardDefaultLoadingView loadingView;
    private EBEmptyView emptyView;

    private LoadingDlgManager loadingManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_go_shopping, container, false);

        // initViews finds every child view through rootView, so the inflate above must come first.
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


    /**
     * initListView comes first because it assigns listView, which the setEmptyView call below
     * relies on.
     */
    private void initViews() {
        loadingManager = new LoadingDlgManager(getActivity(), false, false);
        initListView();
        // The runnable fires one second later, after loadingView and emptyView below have been
        // assigned, and only starts a refresh if the adapter is still empty.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                onVisibilityChanged(true);
            }
        }, 1000);

        loadingView = (CardDefaultLoadingView) rootView.findViewById(R.id.card_loading_id);
        emptyView = (EBEmptyView) rootView.findViewById(R.id.card_empty_view_id);
        // While the adapter has no rows the list shows the loading view; requestData and
        // onEventMainThread swap in emptyView when there is nothing to show.
        listView.setEmptyView(loadingView);

    }

    /**
     * Finds the pull-to-refresh wrapper, allows pulling only from the top, and binds a new
     * DrawCardAdapter to the inner ListView.
     */
    private void initListView() {
        refreshListView = (EBPullToRefreshListView) rootView.findViewById(R.id.order_list);

        refreshListView.setMode(Mode.PULL_FROM_START);

        mode = refreshListView.getMode();
        listView = refreshListView.getRefreshableView();
        listView.setSelector(getResources().getDrawable(R.drawable.home_list_bg));
        listView.setSelector(R.drawable.home_list_bg);
        listView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_INSET);
        adapter = new DrawCardAdapter(getActivity());
        listView.setAdapter(adapter);

        // 下拉刷新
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
                // initListView sets PULL_FROM_START, so this request goes out only if the mode is
                // later set to BOTH.
                if (refreshListView.getMode() == Mode.BOTH) {
                    requestData(REQUEST_TYPE.REQUEST_PULL_UP);
                }
            }
        });


    }


    /**
     * Sends the logged-in user's telno as the mobile. With no user info or no telno, no request is
     * sent and the empty state shows.
     */
    private void requestData(REQUEST_TYPE requestType) {
        if(LoginDataHelper.getInstance().getUserInfo() != null && LoginDataHelper.getInstance().getUserInfo().telno != null) {
            HttpProcessManager.getInstance().getDrawCardList(REQUEST_TYPE.REQUEST_PULL_DOWN, LoginDataHelper.getInstance().getUserInfo().telno, 1);
        } else {
            // With no request sent, no event will arrive, so the refresh animation is stopped here
            // and the empty view with the card_empty text replaces the loading view.
            refreshListView.onRefreshComplete();
            loadingView.setVisibility(View.GONE);
            listView.setEmptyView(emptyView);
            emptyView.setEmptyInfo(3, getResources().getString(R.string.card_empty), R.drawable.draw_card_empty_icon);
        }

    }

    public void onVisibilityChanged(boolean visible) {
        if (visible) {
            refreshIfEmpty();
        }
    }

    /**
     * Only an existing adapter with zero rows triggers a refresh, so a list that already shows
     * cards is left as it is.
     */
    private void refreshIfEmpty() {
        if (adapter != null && adapter.isEmpty()) {
            refreshListView.setRefreshing();

        }
    }

    @Override
    public void onClick(View v) {
        // Clicking the view with id pulltorefresh_btn_id closes the host activity; other ids are
        // ignored.
        switch (v.getId()) {
            case R.id.pulltorefresh_btn_id:
                getActivity().finish();
                break;


            default:
                break;
        }
    }


    /**
     * EventBus calls this on the main thread for each posted GetDrawCardListEvent. The refresh
     * animation stops first, for every result; only code 0 with a non-null response and data
     * changes the views or the adapter.
     */
    public void onEventMainThread(GetDrawCardListEvent event) {

        refreshListView.onRefreshComplete();
        if(event.code == 0) {
            if (event.response != null && event.response.data != null) {


                ArrayList<DrawCardData> list = event.response.data;
                if (list != null && !list.isEmpty()) {
                    loadingView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                }else{
                    // isEmpty is read before setCards below, so it reflects the cards shown before
                    // this response. With none shown, an empty result brings up the empty view;
                    // with cards shown, both overlay views are hidden.
                    if (adapter.isEmpty()) {
                        loadingView.setVisibility(View.GONE);
                        listView.setEmptyView(emptyView);
                        emptyView.setEmptyInfo(3,  getResources().getString(R.string.card_empty) , R.drawable.draw_card_empty_icon) ;
                    }else{
                        loadingView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.GONE);

                    }
                }
                listView.setAdapter(adapter);
                // REQUEST_REFRESH and REQUEST_PULL_DOWN replace the adapter's cards with this
                // list; REQUEST_PULL_UP leaves the adapter unchanged.
                switch (event.requestType) {
                    case REQUEST_REFRESH:
                    case REQUEST_PULL_DOWN:
                        adapter.setCards(list);
                        break;
                    case REQUEST_PULL_UP:

                        break;
                }

            }
        }


    }

}
