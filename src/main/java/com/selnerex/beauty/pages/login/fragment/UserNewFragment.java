/*
 * Shows the signed-in user's message list. On view creation it clears the stored "has my message"
 * flag, fills the adapter from the last cached response, then requests the next page over HTTP.
 * Results come back through EventBus to onEventMainThread on the main thread, which hides the
 * loading view or swaps in the empty view, appends the items, caches the response and advances the
 * page counter. Pull-to-refresh and load-more issue the same request for the current page and
 * force the list's spinners to stop after two seconds. EventBus registration lasts from onCreate
 * to onDestroy, which covers the whole view lifetime.
 */
package com.selnerex.beauty.pages.login.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selnerex.beauty.R;
import com.selnerex.beauty.pages.card.view.CardDefaultLoadingView;
import com.selnerex.beauty.pages.login.event.InformationEvent;
import com.selnerex.beauty.pages.login.model.RespInformationModel;
import com.selnerex.beauty.pages.main.push.model.NewMessageList;
import com.selnerex.beauty.pages.personal.adapter.NewsAdapter;
import com.selnerex.beauty.pages.personal.model.UserNews;
import com.selnerex.beauty.util.BaseFragment;
import com.selnerex.beauty.util.CustomToast;
import com.selnerex.beauty.util.EBConstant;
import com.selnerex.beauty.util.EBEmptyView;
import com.selnerex.beauty.util.HttpProcessManager;
import com.selnerex.beauty.util.LoadingDlgManager;
import com.selnerex.beauty.util.LoginDataHelper;
import com.selnerex.beauty.util.LoginUtil;
import com.selnerex.pulltorefresh.slidelistview.swipemenulistview.PullToRefreshSwipeMenuListView;
import com.selnerex.pulltorefresh.slidelistview.swipemenulistview.PullToRefreshSwipeMenuListView.IXListViewListener;
import com.selnerex.pulltorefresh.slidelistview.swipemenulistview.PullToRefreshSwipeMenuListView.OnMenuItemClickListener;
import com.selnerex.pulltorefresh.slidelistview.swipemenulistview.PullToRefreshSwipeMenuListView.OnSwipeListener;
import com.selnerex.pulltorefresh.slidelistview.swipemenulistview.SwipeMenu;
import com.selnerex.pulltorefresh.slidelistview.swipemenulistview.SwipeMenuCreator;
import com.selnerex.pulltorefresh.slidelistview.swipemenulistview.SwipeMenuItem;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Serves as the back button's click listener and the list's pull listener; row taps go through the
 * anonymous listener set in initViews.
 */
public class UserNewFragment extends BaseFragment implements OnClickListener, OnItemClickListener,
        IXListViewListener {
    private View rootView = null;
    private TextView titleView;

    private CardDefaultLoadingView loadingView;
    private EBEmptyView                   emptyView;


    private ImageButton               backButton;
    PullToRefreshSwipeMenuListView    listView;

    NewsAdapter       newsAdapter;
    ArrayList<UserNews> newsList = new ArrayList<UserNews>();  //帖子列表
    /**
     * Created in onCreateView on the main thread and used only to post delayed UI tasks.
     */
    private Handler               handler;
    private LoadingDlgManager loadingDialog;                    //加载提示框
    /**
     * Page sent with the next request: 1 at first, then the one after the last page received (or
     * cached).
     */
    private int                   page   = 1;                   //页码

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The registration below routes InformationEvent results to onEventMainThread; it must
        // stay paired with the unregister in onDestroy so the bus does not keep holding this
        // fragment.
        super.onCreate(savedInstanceState);
        // register Event
        EventBus.getDefault().register(this);
    }

    //******************************* Life Cycle************************************//
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_user_new, container, false);

        // 进入消息中心后, 清除有新消息提示
        NewMessageList newMessageList = LoginDataHelper.getInstance().getNewMessageList();
        // A missing record is replaced with a fresh one so the flag can still be cleared and
        // saved.
        if (newMessageList == null) {
            newMessageList = new NewMessageList();
        }
        newMessageList.hasMyMessage = false;
        LoginDataHelper.getInstance().saveNewMessageList(newMessageList);

        // Order matters: initViews creates newsAdapter and loadingDialog, which showCachedNews and
        // the request in onRefresh both use.
        initViews();//初始化视图

        showCachedNews();//设置新消息列表

        // Cached items are already on screen while this request fetches the page after the cached
        // one.
        onRefresh();//请求消息列表

        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregister Event
        EventBus.getDefault().unregister(this);

    }

    /**
     * 显示缓存列表
     */
    private void showCachedNews() {
        // Null means nothing was cached yet, so page stays 1 and the list starts empty.
        RespInformationModel respInformationModel = LoginDataHelper.getInstance().getRespInformationModel();
        if (respInformationModel != null) {
            // Resume paging after the cached page, e.g. a cached page 2 makes the next request ask
            // for page 3.
            page = respInformationModel.page + 1;
            if (respInformationModel.data != null) {
                // The list is reversed only for the setNews call and reversed again afterwards, so
                // respInformationModel.data ends in its original order.
                Collections.reverse(respInformationModel.data);// 逆置
                newsAdapter.setNews(respInformationModel.data);
                Collections.reverse(respInformationModel.data);// 逆置
            }
        }
    }


    private void initViews() {

        // loading dialog
        loadingDialog = new LoadingDlgManager(getActivity(), false, false);

        // title bar
        titleView = (TextView) rootView.findViewById(R.id.title_text);
        titleView.setText(getResources().getString(R.string.title_activity_user_news));
        (backButton = (ImageButton) rootView.findViewById(R.id.back_button)).setOnClickListener(this);

        //帖子列表

        listView = (PullToRefreshSwipeMenuListView) rootView.findViewById(R.id.news_list);

        // The adapter must exist before showCachedNews and onEventMainThread use it.
        newsAdapter = new NewsAdapter(this.getActivity());
        listView.setAdapter(newsAdapter);

        // self xlistView props
        listView.setPullRefreshEnable(true);
        // Load-more starts enabled; onEventMainThread later sets it from the response's hasNext.
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        //
        handler = new Handler();
        // pull to refresh update time
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.updateRefreshTime();
            }
        }, 2000); // 2s
        //左滑菜单: 删除帖子 ("Open" 项会创建, 但不加入菜单)
        SwipeMenuCreator menuCreator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem openItem = new SwipeMenuItem(
                        getActivity().getApplicationContext());
                openItem.setBackground(new ColorDrawable(Color.rgb(0xC9, 0xC9,
                        0xCE)));
                // Widths are given in dp and converted to pixels for the current screen density.
                openItem.setWidth(dpToPx(90));
                openItem.setTitle("Open");
                openItem.setTitleSize(18);
                openItem.setTitleColor(Color.WHITE);
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getActivity().getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(dpToPx(90));
                // set a icon
                deleteItem.setIcon(R.drawable.icon_delete);
                // As the only item added to the menu, the delete item has index 0 in
                // onMenuItemClick.
                menu.addMenuItem(deleteItem); //删除动作
            }
        };
        // set creator
        listView.setMenuCreator(menuCreator);

        // listen for menu item clicks
        listView.setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Index 0 is the delete item; removal goes through the adapter only, and the
                // cached response in LoginDataHelper is not changed here.
                switch (index) {
                case 0:// 从列表中删除帖子
                    newsAdapter.removeNews(position);
                    break;
                default:
                    break;
                }
            }
        });

        // set SwipeListener
        listView.setOnSwipeListener(new OnSwipeListener() {

            @Override
            public void onSwipeStart(int position) {
            }

            @Override
            public void onSwipeEnd(int position) {
            }
        });

        // test item long click
        listView.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning false leaves the long press unconsumed, so normal handling continues.
                return false;
            }
        });

        // set on item click listener
        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // Subtracts 1 because positions include one leading header row, e.g. the first
                // message arrives as position 1 and maps to adapter item 0.
                UserNews news = (UserNews) newsAdapter.getItem(position - 1);
                // 转至[帖子详情]
                LoginUtil.startUserActivityWithNews(getActivity(), EBConstant.UserFlag.NEW_DETAIL.toString(),
                        news);
            }
        });
        loadingView = (CardDefaultLoadingView) rootView.findViewById(R.id.loading_view);
        emptyView = (EBEmptyView) rootView.findViewById(R.id.empty_view);
        // The loading view shows while the adapter is empty; onEventMainThread replaces it with
        // emptyView when a response has no items and nothing is shown.
        listView.setEmptyView(loadingView);
    }

    /**
     * Ends both the refresh header and load-more footer animations; called for each response and
     * two seconds after each request.
     */
    final void stopLoading() {
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back_button:
            goBack();
            break;
        default:
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Uses the same header offset as the anonymous item listener in initViews.
        UserNews news = (UserNews) newsAdapter.getItem(position - 1);
        // 转至[帖子详情]
        LoginUtil.startUserActivityWithNews(getActivity(), EBConstant.UserFlag.NEW_DETAIL.toString(), news);
    }

    //******************************* User Define Methods ***********************************//
    final int dpToPx(int dp) {
        // Converts dp to whole pixels, e.g. 90 dp at density 2.0 gives 180; the cast drops any
        // fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    private void requestNews(int page) {
        // With no stored user it shows a toast and opens login instead of requesting; the caller's
        // delayed task still stops the spinners.
        if (!LoginDataHelper.getInstance().hasUserInfo()) {
            CustomToast.show(getResources().getString(R.string.inspect_login));
            LoginUtil.startUserActivity(getActivity(), EBConstant.UserFlag.USER_LOGIN.toString());
            return;
        }

        String userid = LoginDataHelper.getInstance().getUserInfo().userid;
        // The dialog stays up until onEventMainThread dismisses it.
        loadingDialog.show(1, R.string.page_getting_info);
        // Returns without waiting; the result is handled in onEventMainThread.
        HttpProcessManager.getInstance().requestInformation(userid, "0", page);
    }

    private void goBack() {
        getActivity().onBackPressed();
    }

    @Override
    public void onLoadMore() {
        // Asks for the page after the last one received or cached.
        requestNews(page);
        // Stops the spinners after two seconds whether or not a response has arrived.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stopLoading();
            }
        }, 2000); // 2s
    }

    @Override
    public void onRefresh() {
        // Pull-down uses the same page counter as load-more, so it also asks for the page after
        // the last one received.
        requestNews(page);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stopLoading();
            }
        }, 2000); // 2s
    }

    /**
     * 消息列表请求结果
     * */
    @SuppressWarnings("unused")
    public void onEventMainThread(InformationEvent event) {
        // The dialog and spinners are cleared for every event, failures included, before code is
        // checked.
        loadingDialog.dismiss();
        stopLoading();
        // Only code 0 with non-null information changes anything; other results leave the list,
        // cache and page as they were.
        if (event.code == 0) {
            if (event.information != null) {
                ArrayList<UserNews> newsList = event.information.data;
                // New items hide both placeholder views whether or not the adapter already had
                // rows.
                if (newsList != null && !newsList.isEmpty()) {
                    loadingView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                } else if (newsAdapter.isEmpty()) {
                    // No new items and nothing shown: emptyView replaces the loading view as the
                    // list's empty view and gets the empty-list text and icon.
                    loadingView.setVisibility(View.GONE);
                    listView.setEmptyView(emptyView);
                    emptyView.setEmptyInfo(3, getResources().getString(R.string.empty_list_desc), R.drawable.icon_def_article);
                } else {
                    loadingView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                }
                // Items are appended after the existing ones, and this call is made even when the
                // page brought none.
                newsAdapter.addNews(newsList);
                // The whole response is cached so showCachedNews can restore it next time the view
                // is created.
                LoginDataHelper.getInstance().saveRespInformationModel(event.information);
                // e.g. a response for page 3 makes the next request ask for page 4.
                page = event.information.page + 1;
                // Load-more turns off once the response reports no further page.
                listView.setPullLoadEnable(event.information.hasNext);
            }
        }
    }
}
