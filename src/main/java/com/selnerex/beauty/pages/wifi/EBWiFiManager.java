/*
 * Keeps the app's view of nearby WiFi networks and drives connections to them from one shared
 * instance. A scan starts on a background executor. updateScanResults then reads the results,
 * drops blank and filtered SSIDs, sorts by signal and copies saved fields onto entries matched by
 * BSSID. Connections go through EBWiFiConnector: connectWiFi and connectWiFiEvent report through
 * ConnectWiFiEvent posts on EventBus, while connectWithPassword reports to a listener via
 * WiFiConnectHandler. The field connectingWiFi holds the latest target, and a result callback
 * posts only when its own target still matches it.
 */
package com.selnerex.beauty.pages.wifi;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.selnerex.beauty.application.WifiApplication;
import com.selnerex.beauty.pages.wifi.event.ConnectWiFiEvent;
import com.selnerex.beauty.pages.wifi.model.ShowWiFiData;
import com.selnerex.beauty.pages.wifi.util.EBWiFiAPManager;
import com.selnerex.beauty.pages.wifi.util.EBWiFiConnector;
import com.selnerex.beauty.pages.wifi.util.SecurityType;
import com.selnerex.beauty.pages.wifi.util.WifiUtil;
import com.selnerex.beauty.util.HttpProcessManager;
import com.selnerex.beauty.util.LoginDataHelper;
import com.selnerex.beauty.util.LoginLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EBWiFiManager {
    private static EBWiFiManager instance = null;
    /**
     * Null until the first updateScanResults that gets non-null results. After that it is a
     * separate list holding the same entries as scannedWiFiList.
     */
    private ArrayList<ShowWiFiData> filteredWiFiList;
    /**
     * Both connect paths set this before connecting. A callback compares its own target with it,
     * so the result of an attempt that a later one replaced posts nothing.
     */
    ShowWiFiData connectingWiFi;//当前正在连接的wifi
    /**
     * Each connectWithPassword call that passes the BSSID check overwrites this. The handler reads
     * it when a message is delivered, so a newer call redirects results still pending from an
     * older one.
     */
    EBWiFiManager.ConnectWiFiListener connectListener;
    /**
     * Message codes sent to connectHandler. They match cases 0 and 1 in
     * WiFiConnectHandler.handleMessage.
     */
    private final int successCode = 0;
    private final int failureCode = 1;
    /**
     * Looked up once at construction, and release sets it to null.
     */
    WifiManager wifiManager = (WifiManager) WifiApplication.getInstance().getSystemService(Context.WIFI_SERVICE);

    /**
     * updateScanResults replaces this list rather than clearing it, so a list obtained earlier
     * through the getter keeps the old entries.
     */
    private ArrayList<ShowWiFiData> scannedWiFiList = new ArrayList<ShowWiFiData>();
    /**
     * The handler binds to the main looper, whichever thread creates the manager, so
     * password-connect callbacks run there.
     */
    WiFiConnectHandler connectHandler = new WiFiConnectHandler(this);

    public EBWiFiManager() {

    }

    /**
     * Creates the instance under the class lock with a second null check. After release, the next
     * call builds a new manager.
     */
    public static EBWiFiManager getInstance() {
        if (instance == null) {
            synchronized (EBWiFiManager.class) {
                if (instance == null) {
                    instance = new EBWiFiManager();
                }
            }
        }

        return instance;
    }

    /**
     * Drops the shared instance so that getInstance makes a new one. This object's wifiManager
     * becomes null, which requestScan checks before scheduling.
     */
    public void release() {
        instance = null;
        wifiManager = null;
    }

    /**
     * Only asks the system for a scan, off the calling thread. updateScanResults reads the results
     * later.
     */
    public void requestScan() {
        if (null != wifiManager) {
            HttpProcessManager.getInstance().getBackGroundThreadExecutor().execute(new Runnable() {
                public void run() {
                    wifiManager.startScan();
                }
            });
        }
    }

    public ArrayList<ShowWiFiData> getScannedWiFiList() {
        return scannedWiFiList;
    }

    public ArrayList<ShowWiFiData> getFilteredWiFiList() {
        return filteredWiFiList;
    }

    /**
     * 更新扫描的结果
     */
    public void updateScanResults() {
        List<ScanResult> scanResults;
        scanResults = wifiManager.getScanResults();
        // If the system returns null, both lists keep their previous contents.
        if (scanResults != null) {
            scannedWiFiList = new ArrayList<ShowWiFiData>();
            for (ScanResult result : scanResults) {
                if (isValidSsid(result.SSID)) {
                    scannedWiFiList.add(new ShowWiFiData(result));
                }
            }

            // Sorting comes before the merge, and the merge copies no signal value, so the order
            // depends only on the scan's signal levels.
            sortBySignal(scannedWiFiList);
            //保存已经有服务器数据上的图标
            mergeSavedData();
            filteredWiFiList = new ArrayList<ShowWiFiData>();
            filteredWiFiList.addAll(scannedWiFiList);
        }
    }

    /**
     * Removes, in place, null entries and entries of show type 2, 4 or 6 that lack an SSID or
     * BSSID. Stepping i back after each removal re-checks the element that moved into the freed
     * index, so with [null, null, a] both nulls are removed.
     */
    private void removeInvalidItems(ArrayList<ShowWiFiData> lists) {
        if (lists == null || lists.isEmpty()) {
            return;
        }

        for (int i = 0; i < lists.size(); i++) {
            ShowWiFiData wifiData = lists.get(i);
            if (wifiData == null) {
                lists.remove(i);
                i -= 1;
            } else if (wifiData.getShowType() == 2
                    || wifiData.getShowType() == 4
                    || wifiData.getShowType() == 6) {
                //这几种显示类型的点必须有ssid和bssid
                if (TextUtils.isEmpty(wifiData.getBssid()) || TextUtils.isEmpty(wifiData.getSsid())) {
                    lists.remove(i);
                    i -= 1;
                }
            }
        }
    }


    /**
     * Keeps the first entry for each SSID and removes later entries with the same SSID, whatever
     * their BSSID, so [A/b1, B/b2, A/b3] becomes [A/b1, B/b2]. An entry acts as the one kept only
     * if it has both SSID and BSSID. Removals are collected first and applied afterwards with
     * List.remove(Object), which drops the first element equal to each collected one.
     */
    public synchronized void removeDuplicates(ArrayList<ShowWiFiData> lists) {
        removeInvalidItems(lists);
        // Checked after removeInvalidItems, since that call may have emptied the list.
        if (lists == null || lists.isEmpty()) {
            return;
        }
        ArrayList<ShowWiFiData> removedFeeds = new ArrayList<ShowWiFiData>();

        for (int i = 0; i < lists.size(); i++) {
            ShowWiFiData feed = lists.get(i);
            if (feed == null || TextUtils.isEmpty(feed.getSsid()) || TextUtils.isEmpty(feed.getBssid())) {
                continue;
            } else {
                for (int j = i + 1; j < lists.size(); j++) {
                    ShowWiFiData nextFeed = lists.get(j);
                    if (nextFeed == null || TextUtils.isEmpty(nextFeed.getSsid())) {
                        continue;
                    }
                    if (feed.getSsid().equals(nextFeed.getSsid())) {
                        if (!removedFeeds.contains(nextFeed)) {
                            removedFeeds.add(nextFeed);
                        }
                    }
                }
            }
        }

        for (int i = 0; i < removedFeeds.size(); i++) {
            if (removedFeeds.get(i) != null) {
                lists.remove(removedFeeds.get(i));
            }
        }

    }
    /**
     * 作用：将保存的wifi点信息按Mac地址装入扫描到的WiFi点列表中
     */
    private synchronized void mergeSavedData() {
        ArrayList<ShowWiFiData> savedShowList = LoginDataHelper.getInstance().getShowWiFiList();
        // BSSIDs match ignoring case, and the inner loop does not stop at a match, so when several
        // saved entries share a BSSID the last one's fields win.
        if (savedShowList != null && savedShowList.size() != 0 && scannedWiFiList != null && scannedWiFiList.size() != 0) {
            for (ShowWiFiData wifi : scannedWiFiList) {
                if (!TextUtils.isEmpty(wifi.getBssid())) {
                    for (ShowWiFiData saved : savedShowList) {
                        //如果当前需要显示的wifi点中mac地址和已经存在的mac地址相同，则认为是同一个点
                        if (wifi.getBssid().equalsIgnoreCase(saved.getBssid())) {
                            wifi.setCategory(saved.getCategory());
                            wifi.setPwd(saved.getPwd());
                            wifi.setMerchantId(saved.getMerchantId());
                            wifi.setShowType(saved.getShowType());
                            wifi.setCount(saved.getCount());
                            wifi.setFirm(saved.getFirm());
                            wifi.setIsLinked(saved.isLinked());
                        }
                    }
                }
            }
        }
    }

    /**
     * Rejects null, empty and whitespace-only SSIDs. It also rejects any SSID whose lower-case
     * form contains one of four fixed substrings, so the SSID's case makes no difference.
     */
    private boolean isValidSsid(String ssid) {
        return !TextUtils.isEmpty(ssid)
                && ssid.trim().length() != 0
                && !ssid.toLowerCase().contains("cmcc")
                && !ssid.toLowerCase().contains("chinanet")
                && !ssid.toLowerCase().contains("16wifi")
                && !ssid.toLowerCase().contains("chinaunicom");
    }

    /**
     * 功能：对wifi点列表根据信号强度从强到弱进行排序
     *
     * @param list 需要排序的wifi点列表
     */
    private void sortBySignal(ArrayList<ShowWiFiData> list) {
        // Sets a process-wide system property on every call, even when the list is too short to
        // sort.
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
        // Null or single-entry lists are left as they are.
        if (null != list && list.size() >= 2) {
            Collections.sort(list, new SignalStrengthComparator(this));
        }
    }

    public boolean isWifiSupported() {
        return WifiUtil.isWifiEnabled();
    }

    /**
     * 关闭热点
     */
    public void closeHotspot() {
        EBWiFiAPManager.getInstance().stopWifiAp();
    }

    /**
     * Finds an existing configured WiFi network with the same SSID and returns its network ID.
     *
     * @param mShowWiFiData
     * @return the network ID or -1 if no match was found
     */
    public int findNetworkId(ShowWiFiData mShowWiFiData) {
        List<WifiConfiguration> wcs = wifiManager.getConfiguredNetworks();
        if (wcs != null) {
            for (WifiConfiguration wc : wcs) {
                // The SSID comparison is exact and case-sensitive against the configured SSID with
                // its quotes stripped. The first match wins, and a null configured list gives -1.
                if (mShowWiFiData.getSsid().equals(WifiUtil.stripQuotes(wc.SSID))) {
                    return wc.networkId;
                }
            }
        }
        return -1;
    }

    public boolean requiresPassword(ShowWiFiData showWiFiData) {
        boolean result = false;
        if (showWiFiData != null) {
            // Show type 2 counts as protected whatever security the scan reported. Otherwise any
            // security type other than NONE needs a password, and null input gives false.
            if (showWiFiData.getShowType() == 2) {
                result = true;
            } else {
                result = !SecurityType.NONE.equals(showWiFiData.getSecurityType());
            }
        }
        return result;
    }


    /**
     * 功能：返回当前连接的wifi点
     *
     * @return 如果获取不到连接信息 返回null 否则返回当前连接的wifi点实例
     */
    public ShowWiFiData getCurrentWiFi() {
        ShowWiFiData currentWiFi = null;
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo != null) {
            currentWiFi = new ShowWiFiData();
            String ssid = wifiInfo.getSSID();
            String bssid = wifiInfo.getBSSID();
            //拿掉前后的引号
            if (!TextUtils.isEmpty(ssid)) {
                // The value "0x", in any case, is treated as no SSID. Any other non-empty value
                // loses its first and last characters.
                if (ssid.equalsIgnoreCase("0x")) {
                    ssid = null;
                } else {
                    ssid = ssid.substring(1, ssid.length() - 1);
                }
            }

            currentWiFi.setSsid(ssid);
            currentWiFi.setBssid(wifiInfo.getBSSID());
            // With 100 levels the RSSI maps to a value from 0 to 99.
            int signalPercent = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 100);
            currentWiFi.setSignalPercent(signalPercent);

            //如果连接上了wifi就去匹配showWiFi的列表找到对应的点
            ArrayList<ShowWiFiData> showWiFiDataList = LoginDataHelper.getInstance().getShowWiFiList();
            // On a BSSID match, ignoring case, the saved entry itself is returned in place of the
            // fresh object, with its signal percent overwritten. Without a match, the fresh object
            // carries only SSID, BSSID and signal.
            if (!TextUtils.isEmpty(bssid) && showWiFiDataList != null) {
                for (ShowWiFiData showWiFiData : showWiFiDataList) {
                    if (bssid.equalsIgnoreCase(showWiFiData.getBssid())) {
                        currentWiFi = showWiFiData;
                        currentWiFi.setSignalPercent(signalPercent);
                        break;
                    }
                }
            }
        }

        return currentWiFi;
    }

    /**
     * 功能：连接wifi点，失败后再重新连接一次
     *
     * @param mShowWiFiData
     * @param networkId
     * @param needJumpPage
     */
    public void connectWiFi(final ShowWiFiData mShowWiFiData, int networkId, final boolean needJumpPage) {
        // Does nothing unless the target has both SSID and BSSID. The first attempt uses
        // connectToNetwork with the given networkId. If that fails, connectWiFiInternal retries
        // once through connect() without a second start event, and the retry posts success or
        // failure. A failed first attempt posts nothing itself.
        if (mShowWiFiData != null && !TextUtils.isEmpty(mShowWiFiData.getSsid()) && !TextUtils.isEmpty(mShowWiFiData.getBssid())) {
            // Recorded before connecting, so the callback's comparison matches this attempt unless
            // a later one has replaced it.
            LoginDataHelper.getInstance().setSelectedWiFi(mShowWiFiData);
            connectingWiFi = mShowWiFiData;
            EBWiFiConnector connector = new EBWiFiConnector(WifiApplication.getInstance(), new EBWiFiConnector.WifiConnectListener() {
                public void onConnectResult(boolean result) {
                    LoginLog.log("in reconnect >>> connectingShowWiFiData.getSsid() = " + connectingWiFi.getSsid());
                    LoginLog.log("in reconnect >>> showWiFiData.getSsid() = " + mShowWiFiData.getSsid());
                    LoginLog.log("in reconnect >>> connectingShowWiFiData.getBssid() = " + connectingWiFi.getBssid());
                    LoginLog.log("in reconnect >>> showWiFiData.getBssid() = " + mShowWiFiData.getBssid());
                    if (result) {
                        LoginLog.log("重新连接成功");
                        // Only a success for the still-current target posts. A success for an
                        // attempt that was replaced is logged and dropped.
                        if (connectingWiFi.getSsid().equalsIgnoreCase(mShowWiFiData.getSsid())
                                && connectingWiFi.getBssid().equalsIgnoreCase(mShowWiFiData.getBssid())) {
                            postConnectEvent(result, mShowWiFiData, needJumpPage);
                            LoginLog.log("in reconnect >>> sendConnectEvent");
                        }
                    } else {
                        LoginLog.log("重新连接失败");
                        connectWiFiInternal(mShowWiFiData, needJumpPage, false);
                    }
                }
            });

            // The start event, code 1, is posted before the connector starts, so listeners see it
            // before any result.
            EventBus.getDefault().post(new ConnectWiFiEvent(1, mShowWiFiData, needJumpPage));
            connector.connectToNetwork(mShowWiFiData, networkId);
        }
    }

    /**
     * Maps the outcome to event code 3 for success and 2 for failure.
     */
    private void postConnectEvent(boolean connectSuccess, ShowWiFiData showWiFiData, boolean needJumpPage) {
        if (connectSuccess) {
            EventBus.getDefault().post(new ConnectWiFiEvent(3, showWiFiData, needJumpPage));

        } else {
            EventBus.getDefault().post(new ConnectWiFiEvent(2, showWiFiData, needJumpPage));
        }
    }

    /**
     * 功能：连接有密码wifi点，不发布事件
     *
     * @param showWiFiData    wifi点
     * @param pwd             联入密码
     * @param connectListener 连接之后回调
     */
    public void connectWithPassword(ShowWiFiData showWiFiData, String pwd, final ConnectWiFiListener connectListener) {
        // This early failure leaves the listener field unchanged, so the message reaches whatever
        // listener an earlier call stored, if any.
        if (showWiFiData == null || TextUtils.isEmpty(showWiFiData.getBssid())) {
            connectHandler.sendEmptyMessageDelayed(failureCode, 0);
        } else {
            this.connectListener = connectListener;
            // A target with an empty SSID also ends here in an immediate failure message.
            if (showWiFiData != null && !TextUtils.isEmpty(showWiFiData.getSsid()) && !TextUtils.isEmpty(showWiFiData.getBssid())) {
                // The password is stored on the passed object before connecting.
                showWiFiData.setPwd(pwd);

                EBWiFiConnector connector = new EBWiFiConnector(WifiApplication.getInstance(), new EBWiFiConnector.WifiConnectListener() {
                    public void onConnectResult(boolean success) {
                        if (success) {
                            // Both outcomes reach the handler 2000 ms later rather than directly
                            // from the connector callback. No EventBus event is posted on this
                            // path.
                            connectHandler.sendEmptyMessageDelayed(successCode, 2000);
                        } else {
                            connectHandler.sendEmptyMessageDelayed(failureCode, 2000);
                        }
                    }
                });

                connector.connect(showWiFiData);
            } else {
                connectHandler.sendEmptyMessageDelayed(failureCode, 0);
            }
        }

    }

    /**
     * 功能：连接wifi点
     *
     * @param mShowWiFiData
     * @param needJumpPage
     * @param sendConnectEvent 是否发布开始连接的事件
     */
    private void connectWiFiInternal(final ShowWiFiData mShowWiFiData, final boolean needJumpPage, final boolean sendConnectEvent) {
        // Uses the same guard and bookkeeping as connectWiFi but connects through connect() with
        // no network ID. Success and failure both post a result event, but only while
        // connectingWiFi still matches this target by SSID and BSSID, ignoring case.
        if (mShowWiFiData != null && !TextUtils.isEmpty(mShowWiFiData.getSsid()) && !TextUtils.isEmpty(mShowWiFiData.getBssid())) {
            LoginDataHelper.getInstance().setSelectedWiFi(mShowWiFiData);
            connectingWiFi = mShowWiFiData;
            EBWiFiConnector connector = new EBWiFiConnector(WifiApplication.getInstance(), new EBWiFiConnector.WifiConnectListener() {
                public void onConnectResult(boolean result) {
                    if (result) {
                        LoginLog.log("连接成功");
                    } else {
                        LoginLog.log("连接失败");
                    }

                    LoginLog.log("in newConnect >>> connectingShowWiFiData.getSsid() = " + connectingWiFi.getSsid());
                    LoginLog.log("in newConnect >>> showWiFiData.getSsid() = " + mShowWiFiData.getSsid());
                    LoginLog.log("in newConnect >>> connectingShowWiFiData.getBssid() = " + connectingWiFi.getBssid());
                    LoginLog.log("in newConnect >>> showWiFiData.getBssid() = " + mShowWiFiData.getBssid());

                    if (connectingWiFi.getSsid().equalsIgnoreCase(mShowWiFiData.getSsid())
                            && connectingWiFi.getBssid().equalsIgnoreCase(mShowWiFiData.getBssid())) {
                        LoginLog.log("in newConnect >>> sendConnectEvent");
                        postConnectEvent(result, mShowWiFiData, needJumpPage);
                    }
                }
            });
            // This is false on the retry from connectWiFi, whose start event was already posted.
            if (sendConnectEvent) {
                EventBus.getDefault().post(new ConnectWiFiEvent(1, mShowWiFiData, needJumpPage));
            }
            connector.connect(mShowWiFiData);
        }
    }

    public void connectWiFiEvent(ShowWiFiData showWiFiData, boolean needJumpPage) {
        connectWiFiInternal(showWiFiData, needJumpPage, true);
    }

    public boolean isConnectedToWiFi() {
        boolean isConnected = false;
        ShowWiFiData currentWiFi = getInstance().getCurrentWiFi();
        // Both SSID and BSSID are required, so the "0x" case, which leaves the SSID null, counts
        // as not connected.
        if (currentWiFi != null && !TextUtils.isEmpty(currentWiFi.getSsid()) && !TextUtils.isEmpty(currentWiFi.getBssid())) {
            isConnected = true;
        }
        return isConnected;
    }

    /**
     * Uses its own WifiManager lookup rather than the field. The int stores the first octet in its
     * lowest byte, so 0x0101A8C0 formats as 192.168.1.1.
     */
    public String getWifiIpAddress() {
        WifiManager wifiManager = (WifiManager) WifiApplication.getInstance().getSystemService(Context.WIFI_SERVICE);
        int ipAddress = wifiManager.getConnectionInfo().getIpAddress();
        return String.format("%d.%d.%d.%d",
                (ipAddress & 0xff),
                (ipAddress >> 8 & 0xff),
                (ipAddress >> 16 & 0xff),
                (ipAddress >> 24 & 0xff));
    }

    public String getIpPrefix() {
        String ip = getWifiIpAddress();
        String ipPrefix = null;
        if (!TextUtils.isEmpty(ip)) {
            String[] ips = ip.split("\\.");
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < ips.length - 1; i++) {
                builder.append(ips[i]).append(".");
            }

            ipPrefix = builder.toString();
        }
        return ipPrefix;
    }

    public boolean isWifiEnabled() {
        WifiManager manager = (WifiManager) WifiApplication.getInstance().getSystemService(Context.WIFI_SERVICE);
        return manager.isWifiEnabled();
    }

    /**
     * Implemented by callers of connectWithPassword and invoked through WiFiConnectHandler.
     */
    public interface ConnectWiFiListener {
        void onConnectSuccess();

        void onConnectFailure();
    }

}
