/*
 * Shows one card's records and total use in a pull-to-refresh list that is filled from responses
 * arriving on the event bus. The start helper packs balance, id and background into the intent.
 * onCreate registers for events, reads those extras and then builds the views. Both pulls and the
 * last-item listener go through requestRecords, which asks the HTTP manager for the card's
 * records. The matching GetRecordListEvent ends the spinner, updates total use and replaces the
 * adapter's list. One second after setup, an adapter that is still empty puts the list into its
 * refreshing state.
 */
package com.selnerex.beauty.pages.card.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selnerex.beauty.R;
import com.selnerex.beauty.pages.card.adapter.MyRecordAdapter;
import com.selnerex.beauty.pages.card.event.GetRecordListEvent;
import com.selnerex.beauty.pages.card.model.GetRecordResp;
import com.selnerex.beauty.pages.card.model.RecordData;
import com.selnerex.beauty.util.BaseActivity;
import com.selnerex.beauty.util.EBConstant;
import com.selnerex.beauty.util.EBPullToRefreshListView;
import com.selnerex.beauty.util.HttpProcessManager;
import com.selnerex.beauty.util.LoginDataHelper;
import com.selnerex.pulltorefresh.PullToRefreshBase;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class ParticularsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read back right after initList sets PULL_FROM_START, so it holds that mode; later setMode
     * calls do not update it.
     */
    private PullToRefreshBase.Mode refreshMode;
    public ListView listView;
    protected MyRecordAdapter adapter;
    /**
     * Wraps listView. Its mode decides which pulls are allowed: PULL_FROM_START at first, and BOTH
     * after each successful response.
     */
    EBPullToRefreshListView refreshListView;

    /**
     * Main-thread handler for the delayed empty-list check; onDestroy clears its callbacks.
     */
    private Handler handler = new Handler();


    private String cardId, cardBalance;
    private int cardBg;

    /**
     * The keys must match readIntent. The balance is shown as given, the id goes with every record
     * request, and the background is only stored.
     */
    public static void start(Context context, String cardBalance, String cardId, int cardBg) {
        Intent starter = new Intent(context, ParticularsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("com.selnerex.KEY_CARD_BALANCE", cardBalance);
        bundle.putString("com.selnerex.KEY_CARD_ID", cardId);
        bundle.putInt("com.selnerex.KEY_CARD_BG", cardBg);
        starter.putExtras(bundle);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_particulars);
        EventBus.getDefault().register(this);
        // readIntent must run before initViews, because initViews shows cardBalance and hands
        // cardBalance and cardId to the adapter.
        readIntent();
        initViews();

    }

    private void initViews() {
        backLayout = (FrameLayout) findViewById(R.id.layout_back);
        backLayout.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.text_title);
        titleView.setText(getString(R.string.balance_details));
        balanceView = (TextView) findViewById(R.id.text_balance);
        balanceView.setText(cardBalance);

        totalUseView = (TextView) findViewById(R.id.text_total_use);
        initList();
        // Posted through the handler so that onDestroy can cancel it. If the adapter is still
        // empty after one second, the list starts refreshing.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkEmptyList(true);
            }
        }, 1000);
    }

    private void readIntent() {
        Intent intent = getIntent();
        // Without extras, all three fields keep their defaults: null for the strings and 0 for the
        // background.
        if (intent != null && intent.getExtras() != null) {
            Bundle extras = intent.getExtras();
            cardBalance = extras.getString("com.selnerex.KEY_CARD_BALANCE");
            cardId = extras.getString("com.selnerex.KEY_CARD_ID");
            cardBg = extras.getInt("com.selnerex.KEY_CARD_BG");
        }
    }

    private void initList() {
        refreshListView = (EBPullToRefreshListView) findViewById(R.id.list_record);
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshMode = refreshListView.getMode();
        listView = refreshListView.getRefreshableView();

        listView.setSelector(getResources().getDrawable(2130838192));
        listView.setSelector(2130838192);
        listView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        adapter = new MyRecordAdapter(this, cardBalance, cardId);
        listView.setAdapter(adapter);

        // Both pull directions call requestRecords and differ only in request type; the response
        // handler treats the two types the same.
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                requestRecords(EBConstant.REQUEST_TYPE.REQUEST_PULL_DOWN);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                requestRecords(EBConstant.REQUEST_TYPE.REQUEST_PULL_UP);
            }

            @Override
            public void onPullEvent(MotionEvent event, int state, boolean isHeader) {

            }
        });

        refreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Loads on reaching the end only once a successful response has switched the mode
                // to BOTH. In PULL_FROM_START mode, scrolling to the end does nothing.
                if (refreshListView.getMode() == PullToRefreshBase.Mode.BOTH) {
                    requestRecords(EBConstant.REQUEST_TYPE.REQUEST_PULL_UP);
                }
            }
        });
    }

    private void requestRecords(EBConstant.REQUEST_TYPE requestType) {
        // The result comes back later as a GetRecordListEvent. The last argument is fixed at 1 for
        // every request type.
        HttpProcessManager.getInstance().getRecordList(requestType, cardId, 1);
    }

    /**
     * Passing false does nothing; only true runs the empty check.
     */
    public void checkEmptyList(boolean emptyList) {
        if (emptyList) {
            refreshIfEmpty();
        }
    }

    private void refreshIfEmpty() {
        // Returns quietly if the adapter has not been created.
        if (adapter == null) {
            return;
        }
        if (adapter.isEmpty()) {
            refreshListView.setRefreshing();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops the pending one-second check so it cannot run after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);

    }

    private FrameLayout backLayout;
    private TextView titleView, balanceView, totalUseView;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_back:
                onBackPressed();
                break;
        }

    }

    /**
     * Runs on the main thread. onRefreshComplete and dismissLoadingDialog run for every response, whether it
     * succeeded or failed. Success needs code 0 plus a non-null resp and data. The total-use text
     * is set even when the list is null.
     */
    public void onEventMainThread(GetRecordListEvent event) {
        refreshListView.onRefreshComplete();
        dismissLoadingDialog();
        if (event.code == 0 && event.resp != null && event.resp.data != null) {
            GetRecordResp resp = event.resp;
            totalUseView.setText(resp.data.totalUse);
            ArrayList<RecordData.RecordListData> list = resp.data.list;
            // A null list leaves the adapter contents and the list mode as they were.
            if (list != null) {
                switch (event.requestType) {
                    // The handled cases replace the whole record list and turn on BOTH mode.
                    case REQUEST_REFRESH: {
                        LoginDataHelper.getInstance().clearMerchantNoWiFi();
                        adapter.setRecords(list);
                        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                        break;
                    }
                    case REQUEST_PULL_UP:
                    case REQUEST_PULL_DOWN: { // 下拉刷新最新数据
                        LoginDataHelper.getInstance().clearMerchantNoWiFi();
                        adapter.setRecords(list);
                        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                        break;
                    }
                }
            }
        } else {
            // A failed response, or one without resp or data, goes back to PULL_FROM_START. The
            // last-item listener then stops loading until a later success turns BOTH on again.
            refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }
}
