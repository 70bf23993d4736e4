/*
 * Hosts two child fragments in one container and shows the no-Wi-Fi one when the login cache has
 * no Wi-Fi entry, otherwise the linked-Wi-Fi one. Both children are created once in onCreate.
 * updateTab runs on the first resume and each time this fragment becomes visible again. switchTab
 * adds a child under its class-name tag on first use, swaps shown and hidden, commits, and then
 * posts the child's load so it runs after the commit. No-Wi-Fi merchant data from
 * MerchantPrepareNoWiFiEvent is saved to LoginDataHelper, and the linked tab requests that data
 * when none is saved yet.
 */
package com.selnerex.beauty.pages.merchant.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnerex.beauty.R;
import com.selnerex.beauty.pages.merchant.event.MerchantPrepareNoWiFiEvent;
import com.selnerex.beauty.pages.wifi.model.ShowWiFiData;
import com.selnerex.beauty.util.BaseFragment;
import com.selnerex.beauty.util.EBConstant;
import com.selnerex.beauty.util.HttpProcessManager;
import com.selnerex.beauty.util.LoginDataHelper;
import com.selnerex.beauty.util.LoginLog;

import de.greenrobot.event.EventBus;

/**
 * 主mainframe
 */
public class MerchantMainFragment extends BaseFragment {
    /**
     * Both children live as long as this fragment; switchTab only shows and hides them.
     */
    private MerchantNoWiFiFragment noWifiFragment = null;
    private MerchantLinkedWiFiFragment linkedWifiFragment = null;
    private FragmentManager fragmentManager;
    private View rootView = null;

    private MerchantMainFragment.NavigateTab currentTab;
    /**
     * Remember that add was already queued: findFragmentByTag returns null until a commit
     * executes, so switching twice before then would add the fragment again.
     */
    private boolean noWifiAdded;
    private boolean linkedWifiAdded;
    
    /**
     * Limits updateTab to the first resume; later resumes do not switch tabs, and onHiddenChanged
     * handles them instead.
     */
    private boolean initialized = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.noWifiFragment = new MerchantNoWiFiFragment();
        this.linkedWifiFragment = new MerchantLinkedWiFiFragment();
        // getActivity is non-null in onCreate because onAttach has already run.
        this.linkedWifiFragment.setActivity(getActivity());
        // 注册EventBus
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_merchant_main, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        if (!initialized) {
            initialized = true;
            updateTab();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 取消EventBus的注册
        EventBus.getDefault().unregister(this);
    }

    private void updateTab() {
        if ((this.noWifiFragment != null) && (this.linkedWifiFragment != null)) {
            // A null Wi-Fi cache selects the no-Wi-Fi tab; any cache entry selects the linked tab.
            if (LoginDataHelper.getInstance().getWifiCache() == null) {
                switchTab(MerchantMainFragment.NavigateTab.NAVIGATE_NO_WIFI);
            } else {
                switchTab(MerchantMainFragment.NavigateTab.NAVIGATE_LINKED_WIFI);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LoginLog.log("in MerchantMainFragment hidden = " + hidden);
        // Only becoming visible re-checks the cache; hiding does nothing.
        if (!hidden) {
            updateTab();
        }
    }

    private synchronized void switchTab(MerchantMainFragment.NavigateTab tab) {
        if (tab != null) {
            this.currentTab = tab;
            // The activity's fragment manager is used, so the children are added at activity level
            // into a container that lives inside this fragment's layout.
            this.fragmentManager = getActivity().getSupportFragmentManager();
            if (fragmentManager != null) {
                if (tab == MerchantMainFragment.NavigateTab.NAVIGATE_NO_WIFI) {
                    String tag = MerchantNoWiFiFragment.class.getSimpleName();
                    FragmentTransaction tx = fragmentManager.beginTransaction();
                    LoginLog.log("in MerchantMainFragment <<< merchantNoWiFiFragment.isAdded() = " + this.noWifiFragment.isAdded());
                    // Added only if no earlier add was queued, no fragment holds the tag, and the
                    // instance is not already added.
                    if (!this.noWifiAdded && this.fragmentManager.findFragmentByTag(tag) == null && !this.noWifiFragment.isAdded()) {
                        LoginLog.log("in MerchantMainFragment before add  merchantNoWiFiFragment<<");
                        tx.add(R.id.ll_merchant_fragments_container, this.noWifiFragment, tag);
                        this.noWifiAdded = true;
                        LoginLog.log("in MerchantMainFragment after add  merchantNoWiFiFragment<<");
                    }
                    tx.show(this.noWifiFragment);
                    tx.hide(this.linkedWifiFragment);
                    tx.commit();
                    // The commit runs later on the main thread: loading after it lets the child
                    // register for the reply before the request goes out.
                    rootView.post(new Runnable() {
                        @Override
                        public void run() {
                            noWifiFragment.loadIfNeeded();
                        }
                    });
                } else if (tab == MerchantMainFragment.NavigateTab.NAVIGATE_LINKED_WIFI) {
                    // Requests no-Wi-Fi merchant data only when none is saved; the handler below
                    // stores the reply.
                    if (LoginDataHelper.getInstance().getMerchantNoWiFi() == null) {
                        HttpProcessManager.getInstance().getMerchant(true, null, null, null, 1,
                                EBConstant.REQUEST_TYPE.REQUEST_REFRESH);
                    }
                    String tag = MerchantLinkedWiFiFragment.class.getSimpleName();
                    FragmentTransaction tx = fragmentManager.beginTransaction();
                    LoginLog.log("in MerchantMainFragment <<< merchantLinkedWiFiFragment.isAdded() = " + this.linkedWifiFragment.isAdded());
                    if (!this.linkedWifiAdded && this.fragmentManager.findFragmentByTag(tag) == null && !this.linkedWifiFragment.isAdded()) {
                        LoginLog.log("in MerchantMainFragment before  merchantLinkedWiFiFragment<<");
                        tx.add(R.id.ll_merchant_fragments_container, this.linkedWifiFragment, tag);
                        this.linkedWifiAdded = true;
                        LoginLog.log("in MerchantMainFragment after add  merchantLinkedWiFiFragment<<");
                    }
                    Bundle bd;
                    ShowWiFiData data;
                    // setArguments is called only while no Bundle is set; afterwards the same
                    // Bundle is updated in place.
                    if (this.linkedWifiFragment.getArguments() == null) {
                        bd = new Bundle();
                        data = LoginDataHelper.getInstance().getWifiCache();
                        // The merchant id is always stored as null here; refreshData reads the
                        // merchant id from the Wi-Fi cache, not from these arguments.
                        bd.putString("com.selnerex.KEY_MERCHANT_ID", null);
                        bd.putString("com.selnerex.KEY_SSID", data.getSsid());
                        bd.putString("com.selnerex.KEY_BSSID", data.getBssid());
                        this.linkedWifiFragment.setArguments(bd);
                    } else {
                        bd = this.linkedWifiFragment.getArguments();
                        data = LoginDataHelper.getInstance().getWifiCache();
                        bd.putString("com.selnerex.KEY_MERCHANT_ID", null);
                        bd.putString("com.selnerex.KEY_SSID", data.getSsid());
                        bd.putString("com.selnerex.KEY_BSSID", data.getBssid());
                    }
                    tx.hide(this.noWifiFragment);
                    tx.show(this.linkedWifiFragment);
                    tx.commit();
                    // As above, the refresh waits for the commit.
                    rootView.post(new Runnable() {
                        @Override
                        public void run() {
                            linkedWifiFragment.refreshData(false);
                        }
                    });
                }
            }
        }
    }

    /**
     * 保存无wifi商家数据
     */
    public void onEventMainThread(MerchantPrepareNoWiFiEvent event) {
        // Null events or responses are dropped; a saved response stops the linked tab from
        // requesting this data again.
        if ((event != null) && (event.resp != null)) {
            LoginDataHelper.getInstance().saveMerchantNoWiFi(event.resp);
        }
    }

    /**
     * The two child screens switchTab can show.
     */
    public enum NavigateTab {
        NAVIGATE_NO_WIFI, NAVIGATE_LINKED_WIFI;
    }
}
