/*
 * Drives the WiFi tab from three sources: WiFi broadcasts (received only between onResume and
 * onPause), EventBus events and the user's taps. A scan result refreshes the list and sends its
 * SSIDs and BSSIDs to the server. The CheckScanWiFiListEvent reply then merges passwords and
 * merchants into the manager's list. Tapping a row connects through EBWiFiManager; the
 * ConnectWiFiEvent codes drive the status card, cache the network, refresh the merchant fragment
 * and start the two-step portal check. MerchantMainFragment is added into the container under its
 * class name as tag.
 */
package com.selnerex.beauty.pages.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnerex.beauty.R;
import com.selnerex.beauty.pages.merchant.fragment.MerchantMainFragment;
import com.selnerex.beauty.pages.personal.sharewifi.adapter.ShareWiFiAdapter;
import com.selnerex.beauty.pages.wifi.activity.BaiduNearWiFiActivity;
import com.selnerex.beauty.pages.wifi.activity.WiFiClientManagerActivity;
import com.selnerex.beauty.pages.wifi.event.CheckScanWiFiListEvent;
import com.selnerex.beauty.pages.wifi.event.ConnectWiFiEvent;
import com.selnerex.beauty.pages.wifi.event.FinishCheckWiFiSpeedEvent;
import com.selnerex.beauty.pages.wifi.event.VerifyFirstStepEvent;
import com.selnerex.beauty.pages.wifi.event.VerifySecondStepEvent;
import com.selnerex.beauty.pages.wifi.model.ResponseWiFiData;
import com.selnerex.beauty.pages.wifi.model.ShowWiFiData;
import com.selnerex.beauty.pages.wifi.util.LinkWifiDialog;
import com.selnerex.beauty.pages.wifi.util.ScanWiFiUtil;
import com.selnerex.beauty.pages.wifi.util.WifiUtil;
import com.selnerex.beauty.pages.wifi.view.ShowCheckResultView;
import com.selnerex.beauty.pages.wifi.view.WiFiCheckWiFiSpeedView;
import com.selnerex.beauty.pages.wifi.view.WiFiShowStatusView;
import com.selnerex.beauty.statistics.StatisticsUtil;
import com.selnerex.beauty.util.BaseFragment;
import com.selnerex.beauty.util.CustomToast;
import com.selnerex.beauty.util.HttpProcessManager;
import com.selnerex.beauty.util.LoginDataHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * WiFi页面: the WiFi state, the scanned list and connecting to it, the status card, the speed test,
 * the near-WiFi map, the device scan and the merchant content of the connected WiFi.
 */
public class WifiMainFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, WiFiShowStatusView.OnShowStatusViewClickedListener {

    /**
     * ScanWifiService asks for a new scan this often while the app is in front.
     */
    private final long scanInterval = 30 * 1000;

    /**
     * Inflated once per onCreateView; initViews looks up every view through it.
     */
    private View rootView = null;
    private LinearLayout statusLayout;
    private WiFiShowStatusView statusView;
    private WiFiCheckWiFiSpeedView speedView;
    private TextView openWiFiText;
    private TextView merchantNameText;
    private ListView wifiListView;
    /**
     * Filled by refreshWiFiList with setData; its rows come from WiFiListAdapter.getView.
     */
    private WiFiListAdapter wifiAdapter;
    private ShowCheckResultView checkResultView;
    /**
     * Found by tag or created in addMerchantFragment; refreshMerchant touches it only once it is
     * added.
     */
    private MerchantMainFragment merchantFragment;

    /**
     * New scan results refresh the list; a WiFi switched on or off updates the state.
     */
    private BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both actions are in the filter built in onResume, and no other action is registered,
            // so nothing else reaches here.
            if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
                refreshWiFiList();
            } else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                updateWiFiState();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus registration spans onCreate to onDestroy, wider than the broadcast receiver's
        // onResume to onPause.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_wifi_main, container, false);
        initViews();
        addMerchantFragment();
        return rootView;
    }

    private void initViews() {
        ImageView mapIcon = (ImageView) rootView.findViewById(R.id.mapIconIV);
        mapIcon.setOnClickListener(this);
        statusLayout = (LinearLayout) rootView.findViewById(R.id.statusLL);
        statusView = (WiFiShowStatusView) rootView.findViewById(R.id.wiFiShowStatusView);
        speedView = (WiFiCheckWiFiSpeedView) rootView.findViewById(R.id.wiFiCheckWiFiSpeedView);
        openWiFiText = (TextView) rootView.findViewById(R.id.openWiFiTV);
        openWiFiText.setOnClickListener(this);
        merchantNameText = (TextView) rootView.findViewById(R.id.merchantNameTV);
        rootView.findViewById(R.id.enter_shop).setOnClickListener(this);
        RelativeLayout speedLayout = (RelativeLayout) rootView.findViewById(R.id.speedRL);
        speedLayout.setOnClickListener(this);
        RelativeLayout scanLayout = (RelativeLayout) rootView.findViewById(R.id.scanRL);
        scanLayout.setOnClickListener(this);

        wifiListView = (ListView) rootView.findViewById(R.id.listView);
        wifiAdapter = new WiFiListAdapter(getActivity());
        wifiListView.setAdapter(wifiAdapter);
        wifiListView.setOnItemClickListener(this);

        // The speed test result pops up from the bottom of the whole page.
        checkResultView = new ShowCheckResultView(getActivity(), rootView.findViewById(R.id.wifi_fragment_root),
                new ShowCheckResultView.OnShowCheckResultViewBackBtnClickedListener() {
                    @Override
                    public void onBackClicked() {
                        // Closes the result popup and then the speed view, so backing out of the
                        // result leaves neither showing.
                        checkResultView.dismissPopup();
                        speedView.hide(getActivity());
                    }
                });

        // The card shows the network the phone is on already when the page opens.
        EBWiFiManager manager = EBWiFiManager.getInstance();
        if (manager.isConnectedToWiFi()) {
            // The second argument is false as for a finished connection (code 3 below); code 1
            // passes true for one in progress.
            statusView.showLinkedWiFi(LoginDataHelper.getInstance().toLinkedWiFi(manager.getCurrentWiFi()), false, this);
            // Only the cached WiFi is shown; when nothing is cached, the merchant name text keeps
            // what the layout gave it.
            showConnectedWiFi();
        } else {
            statusView.setVisibility(View.GONE);
        }
    }

    /**
     * Puts MerchantMainFragment into the container once; a later view finds it under its tag.
     */
    private void addMerchantFragment() {
        // The activity's fragment manager is used, not a child one, so the merchant fragment is
        // not removed with this fragment's view.
        FragmentManager fm = getActivity().getSupportFragmentManager();
        String tag = MerchantMainFragment.class.getSimpleName();
        merchantFragment = (MerchantMainFragment) fm.findFragmentByTag(tag);
        if (merchantFragment == null) {
            merchantFragment = new MerchantMainFragment();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.container, merchantFragment, tag);
            // commit runs the transaction later, so isAdded may still be false right after it;
            // refreshMerchant's isAdded check skips the fragment until then.
            ft.commit();
        }
    }

    /**
     * MerchantMainFragment chooses its page (nearby merchants, or the merchant of the cached WiFi)
     * each time it is shown again, so it is hidden and shown in one transaction.
     */
    private void refreshMerchant() {
        // Skips when the fragment is missing or not attached yet, so an early tap or event does
        // nothing.
        if (merchantFragment != null && merchantFragment.isAdded()) {
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            ft.hide(merchantFragment);
            ft.show(merchantFragment);
            ft.commit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        // Registered here and unregistered in onPause, so broadcasts only update a resumed page.
        getActivity().registerReceiver(wifiReceiver, filter);
        // Both refreshes run here because no broadcast arrives while the page is paused; changes
        // made meanwhile would otherwise go unseen.
        updateWiFiState();
        refreshWiFiList();
        // ScanWifiService cancels the alarm itself once the app goes to the background.
        ScanWiFiUtil.startScanning(getActivity().getApplicationContext(), scanInterval);
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(wifiReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * With WiFi off only the prompt to switch it on shows; with WiFi on the status area shows.
     */
    private void updateWiFiState() {
        if (EBWiFiManager.getInstance().isWifiEnabled()) {
            openWiFiText.setVisibility(View.GONE);
            statusLayout.setVisibility(View.VISIBLE);
        } else {
            openWiFiText.setVisibility(View.VISIBLE);
            statusLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the latest scan into the list, then asks the server which of these networks it knows.
     */
    private void refreshWiFiList() {
        EBWiFiManager manager = EBWiFiManager.getInstance();
        // updateScanResults is called before getFilteredWiFiList, so the list is read after the
        // refresh.
        manager.updateScanResults();
        ArrayList<ShowWiFiData> wifiList = manager.getFilteredWiFiList();
        // A null list leaves the adapter as it was and sends no lookup.
        if (wifiList == null) {
            return;
        }
        // Runs on wifiList before setData hands that same list to the adapter.
        manager.removeDuplicates(wifiList);
        wifiAdapter.setData(wifiList, null);

        // An empty scan sends no lookup; the two lists are built in step, so element i of ssids
        // and of bssids describe the same network.
        if (!wifiList.isEmpty()) {
            ArrayList<String> ssids = new ArrayList<String>();
            ArrayList<String> bssids = new ArrayList<String>();
            for (ShowWiFiData wifi : wifiList) {
                ssids.add(wifi.getSsid());
                bssids.add(wifi.getBssid());
            }
            HttpProcessManager.getInstance().checkScanWiFiList(ssids, bssids);
        }
    }

    /**
     * Shows the merchant (or, without one, the name) of the cached WiFi.
     */
    private void showConnectedWiFi() {
        ShowWiFiData wifi = LoginDataHelper.getInstance().getWifiCache();
        if (wifi != null) {
            // Example: an empty firm with ssid Cafe shows Cafe; any non-empty firm wins over the
            // ssid.
            merchantNameText.setText(TextUtils.isEmpty(wifi.getFirm()) ? wifi.getSsid() : wifi.getFirm());
        }
    }

    @Override
    public void onClick(View v) {
        // The switch has no default case; any id not listed does nothing.
        switch (v.getId()) {
            case R.id.mapIconIV:
                // Reported on every tap, before the map opens.
                StatisticsUtil.getInstance().reportWifiMapClick();
                BaiduNearWiFiActivity.start(getActivity());
                break;
            case R.id.openWiFiTV:
                // Turning a hotspot off waits for it, then switches WiFi on; the state broadcast
                // updates the page.
                HttpProcessManager.getInstance().getBackGroundThreadExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        EBWiFiManager.getInstance().closeHotspot();
                    }
                });
                break;
            case R.id.enter_shop:
                // Enter-shop and onInfoClicked both go through refreshMerchant.
                refreshMerchant();
                break;
            case R.id.speedRL:
                speedView.show(getActivity(), new WiFiCheckWiFiSpeedView.OnCheckSpeedViewClickedListener() {
                    @Override
                    public void onClose() {
                        speedView.hide(getActivity());
                    }
                });
                break;
            case R.id.scanRL:
                startActivity(new Intent(getActivity(), WiFiClientManagerActivity.class));
                break;
        }
    }

    /**
     * A saved network connects with its configuration, a locked one without a known password asks
     * for it, any other connects at once.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItem returns Object, so the row is cast back to the ShowWiFiData that setData stored.
        ShowWiFiData wifi = (ShowWiFiData) wifiAdapter.getItem(position);
        EBWiFiManager manager = EBWiFiManager.getInstance();
        int networkId = manager.findNetworkId(wifi);
        // Any id but -1 counts as a saved network and is reused.
        if (networkId != -1) {
            manager.connectWiFi(wifi, networkId, false);
        } else if (manager.requiresPassword(wifi) && TextUtils.isEmpty(wifi.getPwd())) {
            // The dialog goes onto the activity's fragment manager with its class name as tag.
            LinkWifiDialog.newInstance(wifi, getActivity())
                    .show(getActivity().getSupportFragmentManager(), LinkWifiDialog.class.getSimpleName());
        } else {
            manager.connectWiFiEvent(wifi, false);
        }
    }

    @Override
    public void onInfoClicked() {
        refreshMerchant();
    }

    @Override
    public void onCancelClicked() {
        // Hides the card and does nothing more.
        statusView.setVisibility(View.GONE);
    }

    /**
     * 1 started: the card shows connecting. 3 success: the card shows connected, the network is
     * kept for the merchant page and the online check starts. 2 failure: the card goes away.
     */
    public void onEventMainThread(ConnectWiFiEvent event) {
        // Codes other than 1, 2 and 3 pass through the switch with no effect.
        switch (event.code) {
            case 1:
                statusView.setVisibility(View.VISIBLE);
                statusView.showLinkedWiFi(LoginDataHelper.getInstance().toLinkedWiFi(event.wifi), true, this);
                break;
            case 3:
                statusView.setVisibility(View.VISIBLE);
                statusView.showLinkedWiFi(LoginDataHelper.getInstance().toLinkedWiFi(event.wifi), false, this);
                // Cached before showConnectedWiFi and refreshMerchant, which both depend on the
                // cache, so this order matters.
                LoginDataHelper.getInstance().setWifiCache(event.wifi);
                showConnectedWiFi();
                refreshMerchant();
                StatisticsUtil.getInstance().reportWifiConnect(event.wifi.getSsid());
                // The whole event is passed on; VerifyFirstStepEvent carries it back as
                // connectEvent for the second step.
                HttpProcessManager.getInstance().verifyFirstStep(event);
                break;
            case 2:
                statusView.setVisibility(View.GONE);
                CustomToast.show(R.string.wifi_connect_failed);
                break;
        }
    }

    /**
     * A redirect to a portal page comes back with code 0 and the page's address; that page is the
     * second step. Otherwise the message, if any, is shown.
     */
    public void onEventMainThread(VerifyFirstStepEvent event) {
        // Example: code 0 with an empty verifyUrl takes the toast branch and shows event.msg.
        if (event.code == 0 && !TextUtils.isEmpty(event.verifyUrl)) {
            HttpProcessManager.getInstance().verifySecondStep(event.verifyUrl, event.connectEvent);
        } else {
            CustomToast.show(event.msg);
        }
    }

    public void onEventMainThread(VerifySecondStepEvent event) {
        CustomToast.show(event.msg);
    }

    /**
     * Copies what the server knows of each network (password, merchant, type) into the scanned
     * list by BSSID and keeps it, so later scans merge it in as well.
     */
    public void onEventMainThread(CheckScanWiFiListEvent event) {
        // Merges into the manager's current filtered list, read when the reply arrives rather than
        // the list sent with the request.
        ArrayList<ShowWiFiData> wifiList = EBWiFiManager.getInstance().getFilteredWiFiList();
        // event.data is the reply and event.data.data its item list; if the code is not 0 or
        // either is null, nothing is stored or changed.
        if (event.code != 0 || event.data == null || event.data.data == null) {
            return;
        }
        // The reply is stored before the merge, so it is kept even when no scanned BSSID matches.
        LoginDataHelper.getInstance().saveResponseWiFiData(event.data);
        for (ResponseWiFiData.WiFiItemData item : event.data.data) {
            // Each server item is checked against every scanned network, so a BSSID listed twice
            // updates both entries; items without a BSSID are skipped, and case is ignored, so
            // aa:bb matches AA:BB.
            for (ShowWiFiData wifi : wifiList) {
                if (!TextUtils.isEmpty(item.bssid) && item.bssid.equalsIgnoreCase(wifi.getBssid())) {
                    wifi.setPwd(item.pwd);
                    wifi.setMerchantId(item.merchantId);
                    wifi.setCategory(item.category);
                    wifi.setFirm(item.firm);
                    wifi.setShowType(toShowType(item.type));
                }
            }
        }
        // The merged list is saved, then the adapter is told to redraw.
        LoginDataHelper.getInstance().saveWiFiList(wifiList);
        wifiAdapter.notifyDataSetChanged();
    }

    /**
     * The server sends the show type as text; text that is not a number gives 0.
     */
    private int toShowType(String type) {
        // parseInt throws NumberFormatException for null as well, so a missing type gives 0; "2"
        // gives 2, while " 2" also gives 0 because parseInt does not trim.
        try {
            return Integer.parseInt(type);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void onEventMainThread(FinishCheckWiFiSpeedEvent event) {
        // Shows the popup built in initViews; its back button then closes both it and the speed
        // view.
        checkResultView.show();
    }

    /**
     * One row per scanned network: its signal icon, its name and a lock when it needs a password.
     * ShareWiFiAdapter keeps the rows; only the row differs.
     */
    static class WiFiListAdapter extends ShareWiFiAdapter {

        WiFiListAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when one is given; a new row inflates item_wifi_list against
            // parent without attaching it.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wifi_list, parent, false);
            }
            ShowWiFiData wifi = (ShowWiFiData) getItem(position);
            ((ImageView) convertView.findViewById(R.id.wifiLevelIV)).setImageResource(WifiUtil.getSignalIconRes(wifi.getSignalPercent()));
            ((TextView) convertView.findViewById(R.id.wifiLevelTV)).setText(wifi.getSsid());
            // The lock uses the same requiresPassword test that onItemClick uses when deciding on
            // the password dialog.
            convertView.findViewById(R.id.wifiTypeIV).setVisibility(
                    EBWiFiManager.getInstance().requiresPassword(wifi) ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}
