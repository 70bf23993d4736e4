/*
 * Shows a pull-to-refresh list of merchants that is fetched page by page, with an optional back
 * button and a search button in the header. Requests go out through HttpProcessManager. Results
 * come back later as a MerchantNoWiFiEvent on the EventBus. onEventMainThread uses that event to
 * fill the adapter, track the page number and switch the list between start-only and both-ends
 * refresh modes. The fragment registers with the bus in onCreateView and unregisters in onDestroy,
 * so events are handled only between those two calls. loadIfNeeded starts the first load, and the
 * time spent between onResume and onPause is reported as browse statistics.
 */
package com.selnerex.beauty.pages.merchant.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selnerex.beauty.R;
import com.selnerex.beauty.pages.merchant.activity.MerchantNoWiFiActivity;
import com.selnerex.beauty.pages.merchant.adapter.MerchantNoWiFiAdapter;
import com.selnerex.beauty.pages.merchant.event.MerchantNoWiFiEvent;
import com.selnerex.beauty.pages.merchant.model.MerchantNoWiFiData;
import com.selnerex.beauty.pages.merchant.model.MerchantNoWiFiResp;
import com.selnerex.beauty.pages.search.SearchActivity;
import com.selnerex.beauty.statistics.StatisticsUtil;
import com.selnerex.beauty.util.BaseFragment;
import com.selnerex.beauty.util.EBConstant.REQUEST_TYPE;
import com.selnerex.beauty.util.EBEmptyView;
import com.selnerex.beauty.util.EBPullToRefreshListView;
import com.selnerex.beauty.util.HttpProcessManager;
import com.selnerex.beauty.util.LoginDataHelper;
import com.selnerex.common.device.DeviceUtils;
import com.selnerex.pulltorefresh.PullToRefreshBase;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class MerchantNoWiFiFragment extends BaseFragment implements View.OnClickListener {

    private View rootView = null;

    private FrameLayout backLayout;

    private TextView titleView;

    private ImageView searchButton;

    private EBEmptyView emptyView;
    EBPullToRefreshListView listContainer;
    private ListView listView;

    private MerchantNoWiFiAdapter adapter;

    private boolean showBackButton;

    /**
     * Last page number applied to the list. Pull-up increments it before sending, and a successful
     * pull-up response overwrites it with the page the event carries. Refresh and pull-down reset
     * it to 1.
     */
    int page = 1;

    /**
     * Set to true only after a successful refresh or pull-down response that has a list, so
     * loadIfNeeded keeps requesting until then.
     */
    private boolean hasLoaded = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_merchant_nowifi, container, false);
        // Arguments must be read before initViews, which uses showBackButton to set the back
        // container's visibility.
        readArguments();
        EventBus.getDefault().register(this);
        initViews();
        return rootView;
    }

    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            showBackButton = args.getBoolean("com.selnerex.KEY_NO_WIFI_SHOW_BACK_BTN", false);
        }
    }

    
    private void initViews() {
        searchButton = (ImageView) rootView.findViewById(R.id.iv_predefine_1);
        searchButton.setImageResource(R.drawable.ic_search);
        searchButton.setVisibility(View.VISIBLE);
        searchButton.setOnClickListener(this);

        backLayout = (FrameLayout) rootView.findViewById(R.id.fl_predefine_1_container);
        backLayout.setOnClickListener(this);
        // INVISIBLE rather than GONE hides the back container but keeps its layout space.
        if (showBackButton) {
            backLayout.setVisibility(View.VISIBLE);
        } else {
            backLayout.setVisibility(View.INVISIBLE);
        }

        titleView = (TextView) rootView.findViewById(R.id.tv_predefine);
        titleView.setText(getString(R.string.tab_merchant_no_wifi_title));

        emptyView = (EBEmptyView) rootView.findViewById(R.id.ev_merchant_no_wifi_empty_view);
        listContainer = (EBPullToRefreshListView) rootView.findViewById(R.id.ev_merchant_no_wifi);
        // Starts with only pull-down enabled. onEventMainThread turns on loading from the end once
        // a response says more pages exist.
        listContainer.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        // The over-scroll setting is applied only on Gingerbread and later. Meizu MX devices keep
        // over-scroll when the content scrolls; all other devices disable it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            if(DeviceUtils.isMeizuMx()){
                listContainer.setOverScrollMode(View.OVER_SCROLL_IF_CONTENT_SCROLLS);
            }
            else {
                listContainer.setOverScrollMode(View.OVER_SCROLL_NEVER);
            }
        }
        listView = listContainer.getRefreshableView();
        listView.setSelector(getResources().getDrawable(R.drawable.v3_transparent));
        listView.setSelector(R.drawable.v3_transparent);
        listView.setScrollBarStyle(ListView.SCROLLBARS_OUTSIDE_OVERLAY);
        adapter = new MerchantNoWiFiAdapter(getActivity());
        listView.setAdapter(adapter);

        listContainer.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            // Pull-down always asks for page 1, so the response replaces the whole list.
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                // pull down
                requestList(REQUEST_TYPE.REQUEST_PULL_DOWN, 1);
            }

            // The field is pre-incremented, so the request carries the next page. For example,
            // with page 2 on screen the request sends 3, and the field is already 3 before any
            // response arrives.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                // pull up
                requestList(REQUEST_TYPE.REQUEST_PULL_UP, ++page);
            }

            @Override
            public void onPullEvent(MotionEvent motionEvent, int state, boolean isHeader) {

            }

        });

        listContainer.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Reacts only while more pages exist (mode BOTH). Switching to PULL_FROM_END and
                // calling setRefreshing starts a refresh from the end. The mode check keeps this
                // from repeating while that load is pending, because the response sets the mode
                // again.
                if (listContainer.getMode() == PullToRefreshBase.Mode.BOTH) {
                    listContainer.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    listContainer.setRefreshing(true);
                }
            }
        });

        // The ListView shows this empty view whenever the adapter has no items.
        listView.setEmptyView(emptyView);
    }

    public void loadIfNeeded() {
        // && binds tighter than ||, so this loads when the adapter exists and is empty, or when
        // nothing has loaded yet. For example, a fresh fragment with hasLoaded false always loads,
        // and a loaded one holding 20 items does not.
        if (adapter != null && adapter.isEmpty() || !hasLoaded) {
            if (getActivity() != null) {
                // The loading dialog is dismissed in onEventMainThread when the response arrives.
                showLoadingDialog(getActivity());
            }
            requestList(REQUEST_TYPE.REQUEST_REFRESH, 1);
        }
    }


    /**
     * The page parameter shadows the field. The fragment applies results from MerchantNoWiFiEvent,
     * whose requestType and page fields decide how the list is updated.
     */
    private void requestList(REQUEST_TYPE requestType, int page) {
        HttpProcessManager.getInstance().getMerchant(false, null, null, null, page, requestType);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private long resumeTime = 0;
    @Override
    public void onResume() {
        super.onResume();
        // Start of the visit that onPause measures.
        resumeTime = System.currentTimeMillis();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();

        long pauseTime = System.currentTimeMillis();
        long stayTime = pauseTime - resumeTime;
        // Integer division truncates to whole seconds. For example, 65400 ms reports "65", and a
        // visit under one second reports "0".
        String seconds = "" + stayTime / 1000;
        StatisticsUtil.getInstance().reportMerchantBrowse(seconds);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(MerchantNoWiFiEvent event) {

        // The refresh indicator and loading dialog are cleared first, so they stop on failure as
        // well as on success.
        listContainer.onRefreshComplete();
        dismissLoadingDialog();
        if (event.status == 0 && event.resp != null && event.resp.data != null) {
            MerchantNoWiFiResp resp = event.resp;

            // The mode follows hasNext here, but the pull-down branch below sets BOTH again
            // regardless of it.
            if (resp.data.hasNext) {
                listContainer.setMode(PullToRefreshBase.Mode.BOTH);
            } else {
                listContainer.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }

            ArrayList<MerchantNoWiFiData> merchants = resp.data.list;
            if (merchants != null) {
                switch (event.requestType) {
                    // REQUEST_REFRESH has no break and falls through into the pull-down handling,
                    // so both types replace the list and reset the page to 1.
                    case REQUEST_REFRESH: {
                    }
                    case REQUEST_PULL_DOWN: {
                        // The helper's stored merchant data is cleared here, and
                        // saveMerchantNoWiFi below stores this response in its place.
                        LoginDataHelper.getInstance().clearMerchantNoWiFi();
                        page = 1;
                        adapter.setMerchants(merchants);
                        listContainer.setMode(PullToRefreshBase.Mode.BOTH);
                        hasLoaded = true;
                        break;
                    }
                    case REQUEST_PULL_UP: {
                        // The page is taken from the event rather than the field, so the field
                        // matches the page that was actually applied.
                        page = event.page;
                        adapter.addMerchants(merchants);
                        // An empty page means there is no more data, so pull-up is turned off even
                        // if hasNext said otherwise.
                        if (merchants.isEmpty()) {
                            // 数据加载完毕了
                            listContainer.onRefreshComplete();
                            listContainer.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                        break;
                    }
                    default:
                        break;
                }
                // Every response with a non-null list is saved, including appended pull-up pages.
                LoginDataHelper.getInstance().saveMerchantNoWiFi(event.resp);
            }

        } else {
            // On failure or missing data the list is left unchanged and only pull-down stays
            // enabled, so the user can retry from the top.
            listContainer.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_predefine_1_container: {
                // Back acts only when the host is MerchantNoWiFiActivity; in any other host the
                // click does nothing.
                if (getActivity() instanceof MerchantNoWiFiActivity) {
                    getActivity().onBackPressed();
                }
                break;
            }

            case R.id.iv_predefine_1: {
                SearchActivity.start(getActivity(), "merchant");
                break;
            }
        }
    }
}
