/*
 * Works as two views over one screen. showHistory hides the result list and fills the history
 * grid; search hides the history and shows the list before sending the request. The reply comes
 * back through EventBus as a SearchMerchantEvent or a SearchDiscountEvent, handled on the main
 * thread. It fills whichever adapter initViews made for the search type. History lives in
 * LoginDataHelper and is read again on every show and every save, so the stored copy is the only
 * source.
 */
package com.selnerex.beauty.pages.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selnerex.beauty.R;
import com.selnerex.beauty.pages.search.adapter.SearchDiscountAdapter;
import com.selnerex.beauty.pages.search.adapter.SearchHistoryAdapter;
import com.selnerex.beauty.pages.search.adapter.SearchMerchantAdapter;
import com.selnerex.beauty.pages.search.event.SearchDiscountEvent;
import com.selnerex.beauty.pages.search.event.SearchMerchantEvent;
import com.selnerex.beauty.pages.search.model.SearchHistoryData;
import com.selnerex.beauty.util.BaseActivity;
import com.selnerex.beauty.util.CustomToast;
import com.selnerex.beauty.util.HttpProcessManager;
import com.selnerex.beauty.util.LoginDataHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Searches merchants or discounts by keyword. The search type decides both the request and the
 * adapter: "merchant" lists merchants, any other type lists discounts. Keywords searched are kept
 * as a history, shown while the keyword is empty; tapping one searches it again.
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener,
        SearchHistoryAdapter.HistoryAdapterClickListener {

    /**
     * Read once from the start intent; when the extra is missing it is null, and
     * "merchant".equalsIgnoreCase(null) is false, so the page runs as a discount search.
     */
    private String searchType;

    private EditText keywordEdit;
    private ListView resultList;
    private LinearLayout historyLayout;

    private SearchMerchantAdapter merchantAdapter;
    private SearchDiscountAdapter discountAdapter;
    private SearchHistoryAdapter historyAdapter;

    /**
     * Opening the page through this method keeps the extra key the same as the one onCreate reads.
     */
    public static void start(Context context, String searchType) {
        Intent starter = new Intent(context, SearchActivity.class);
        starter.putExtra("com.selnerex.KEY_SEARCH_TYPE", searchType);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        EventBus.getDefault().register(this);
        searchType = getIntent().getStringExtra("com.selnerex.KEY_SEARCH_TYPE");
        initViews();
        // Runs after initViews because it needs the adapter and layouts; it also hides the still
        // empty result list at start.
        showHistory();
    }

    private void initViews() {
        FrameLayout backLayout = (FrameLayout) findViewById(R.id.layout_back);
        backLayout.setOnClickListener(this);
        TextView searchText = (TextView) findViewById(R.id.text_search);
        searchText.setOnClickListener(this);

        keywordEdit = (EditText) findViewById(R.id.edit_keyword);
        keywordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the keyword brings the history back in place of the results.
                if (s.length() == 0) {
                    showHistory();
                }
            }
        });

        resultList = (ListView) findViewById(R.id.list_result);
        // Only one of the two result adapters is created; the other field stays null for the
        // page's life.
        if ("merchant".equalsIgnoreCase(searchType)) {
            merchantAdapter = new SearchMerchantAdapter(this);
            resultList.setAdapter(merchantAdapter);
        } else {
            discountAdapter = new SearchDiscountAdapter(this);
            resultList.setAdapter(discountAdapter);
        }

        historyLayout = (LinearLayout) findViewById(R.id.layout_history);
        GridView historyGrid = (GridView) findViewById(R.id.grid_history);
        historyAdapter = new SearchHistoryAdapter(this, this);
        historyGrid.setAdapter(historyAdapter);
        TextView clearHistoryText = (TextView) findViewById(R.id.text_clear_history);
        clearHistoryText.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shows the saved keywords, if any, and hides the results.
     */
    private void showHistory() {
        SearchHistoryData history = LoginDataHelper.getInstance().getSearchHistory();
        // A missing store, a missing list and an empty list all hide the history area.
        if (history != null && history.historyArray != null && !history.historyArray.isEmpty()) {
            historyAdapter.setHistory(history.historyArray);
            historyLayout.setVisibility(View.VISIBLE);
        } else {
            historyLayout.setVisibility(View.GONE);
        }
        resultList.setVisibility(View.GONE);
    }

    private void search(String keyword) {
        // Typed text arrives trimmed, so spaces alone give the empty toast; nothing is saved or
        // sent then.
        if (TextUtils.isEmpty(keyword)) {
            CustomToast.show(getString(R.string.search_keyword_empty));
            return;
        }
        // Saved before the request, so a keyword stays in the history even if the search fails.
        saveHistory(keyword);
        hideSoftKeyboard(keywordEdit.getWindowToken());
        historyLayout.setVisibility(View.GONE);
        resultList.setVisibility(View.VISIBLE);
        showDefaultLoadingDialog();
        // The reply arrives later as an event; the loading dialog stays open until one of the
        // handlers closes it.
        HttpProcessManager.getInstance().search(keyword, searchType);
    }

    /**
     * Puts the keyword first in the history; a keyword searched before moves to the front.
     */
    private void saveHistory(String keyword) {
        SearchHistoryData history = LoginDataHelper.getInstance().getSearchHistory();
        // First save: there is no stored history yet.
        if (history == null) {
            history = new SearchHistoryData();
        }
        if (history.historyArray == null) {
            history.historyArray = new ArrayList<String>();
        }
        // remove drops an equal entry (exact case) and add puts the keyword at index 0. Example:
        // [b, a, c] with a gives [a, b, c]; with d it gives [d, b, a, c].
        history.historyArray.remove(keyword);
        history.historyArray.add(0, keyword);
        // The list has no size limit here, so every new keyword makes it longer.
        LoginDataHelper.getInstance().saveSearchHistory(history);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_back:
                onBackPressed();
                break;
            case R.id.text_search:
                search(keywordEdit.getText().toString().trim());
                break;
            case R.id.text_clear_history:
                // Clears both the store and the grid, so the next showHistory finds nothing and
                // keeps the area hidden.
                LoginDataHelper.getInstance().clearSearchHistory();
                historyAdapter.clear();
                historyLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onHistoryClick(String keyword) {
        // setText fires afterTextChanged, but a non-empty keyword does not call showHistory, so
        // search then shows the results.
        keywordEdit.setText(keyword);
        search(keyword);
    }

    public void onEventMainThread(SearchMerchantEvent event) {
        dismissLoadingDialog();
        // Success needs code 0 and a reply object; anything else toasts the server message, or the
        // network-error text when that is empty.
        if (event.code == 0 && event.resp != null) {
            // Cleared first, so that a reply without a list leaves no old hits shown.
            merchantAdapter.clear();
            merchantAdapter.setItems(event.resp.data);
        } else {
            CustomToast.show(TextUtils.isEmpty(event.msg) ? getString(R.string.network_error) : event.msg);
        }
    }

    public void onEventMainThread(SearchDiscountEvent event) {
        dismissLoadingDialog();
        if (event.code == 0 && event.resp != null) {
            // Same rule as the merchant reply; this adapter exists only when the page was opened
            // for a type other than merchant.
            discountAdapter.clear();
            discountAdapter.setItems(event.resp.data);
        } else {
            CustomToast.show(TextUtils.isEmpty(event.msg) ? getString(R.string.network_error) : event.msg);
        }
    }
}
