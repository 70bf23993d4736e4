/*
 * Process-wide singleton holding the app's login, location, WiFi, notification and version data.
 * Most cached items follow one pattern: a save method turns the object into JSON, stores it
 * through ServiceConfigManager, nulls the field and reloads it through its getter, and the getter
 * parses stored JSON only while the field is null. clearAll drops the in-memory copies and the
 * singleton itself, while storage keeps its values, so a new instance reloads them on demand. It
 * also maps server result codes to toast text, checks location and nearby-WiFi records, and starts
 * or finishes activities.
 */
package com.selnerex.beauty.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.selnerex.beauty.R;
import com.selnerex.beauty.application.WifiApplication;
import com.selnerex.beauty.pages.login.event.LoginOutEvent;
import com.selnerex.beauty.pages.login.model.LoginUserInfo;
import com.selnerex.beauty.pages.login.model.RespInformationModel;
import com.selnerex.beauty.pages.login.model.RespVersionModel;
import com.selnerex.beauty.pages.main.activity.MainActivity;
import com.selnerex.beauty.pages.main.push.model.NewMessageList;
import com.selnerex.beauty.pages.merchant.model.MerchantNoWiFiResp;
import com.selnerex.beauty.pages.personal.model.LocationData;
import com.selnerex.beauty.pages.search.model.SearchHistoryData;
import com.selnerex.beauty.pages.wifi.EBWiFiManager;
import com.selnerex.beauty.pages.wifi.model.LinkedWiFi;
import com.selnerex.beauty.pages.wifi.model.ResponseNearWiFi;
import com.selnerex.beauty.pages.wifi.model.ResponseWiFiData;
import com.selnerex.beauty.pages.wifi.model.ShowWiFiData;
import com.selnerex.beauty.pages.wifi.model.WiFiListData;
import com.selnerex.beauty.statistics.StatisticsUtil;
import com.selnerex.imageloader.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class LoginDataHelper {

    private boolean enabled = true;

    /**
     * Epoch milliseconds that reportElapsedTime measures from; it stays 0 until setStartTime is
     * called.
     */
    private long startTime = 0;

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Sends the whole seconds since startTime to the close statistic as a string, dropping the
     * remainder by integer division: a start 125,400 ms ago reports "125".
     */
    public void reportElapsedTime() {
        long currentTime = System.currentTimeMillis();
        long timeSub = currentTime - this.startTime;
        long timeSecond = timeSub / 1000;
        String reportTime = "" + timeSecond;
        StatisticsUtil.getInstance().reportClose(reportTime);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void endUserSession(Activity activity) {
        // Passes the cached user's id to the Umeng profile sign-in before finishing the activity;
        // it reads the userInfo field directly, without the lazy load that getUserInfo performs.
        MobclickAgent.onProfileSignIn(userInfo.userid);
        activity.finish();
    }

    public void finishActivity(Activity activity) {
        activity.finish();
    }

    public boolean hasUserInfo() {
        // Goes through getUserInfo, so stored JSON is parsed on the first call; the result is
        // false when nothing is stored or parsing gives null.
        LoginUserInfo userInfo = getUserInfo();
        boolean hasUserInfo = userInfo != null;
        return hasUserInfo;
    }

    public void startMainActivity(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, MainActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Sole instance, created lazily by getInstance and set back to null by clearAll.
     */
    private static LoginDataHelper instance = null;

    /**
     * Held only in memory; setSelectedWiFi never writes it to ServiceConfigManager, so it does not
     * outlive the helper instance.
     */
    private ShowWiFiData selectedWiFi;

    public void setSelectedWiFi(ShowWiFiData wifi) {
        selectedWiFi = wifi;
    }

    public ShowWiFiData getSelectedWiFi() {

        return selectedWiFi;
    }

    public void saveSearchHistory(SearchHistoryData searchHistory) {
        if (searchHistory != null) {
            String jsonString = SearchHistoryData.toJsonString(searchHistory);
            // An empty serialization is not stored, so the previous history stays in place.
            if (!TextUtils.isEmpty(jsonString)) {
                ServiceConfigManager.getInstance(WifiApplication.getInstance()).setSearchHistory(jsonString);
                // Nulling the field first forces getSearchHistory to reparse what was just stored,
                // so the cached object is a fresh parse of the stored form, not the caller's
                // instance; the other save methods below reload the same way.
                this.searchHistory = null;
                this.searchHistory = getSearchHistory();
            }
        }
    }

    public void clearSearchHistory() {
        // Clears the stored history, then reloads so the field matches whatever storage now
        // returns.
        ServiceConfigManager.getInstance(WifiApplication.getInstance()).setSearchHistory(null);
        searchHistory = null;
        searchHistory = getSearchHistory();
    }

    private SearchHistoryData searchHistory;

    public SearchHistoryData getSearchHistory() {
        // Parses storage only while the field is null; the result stays null if nothing is stored.
        if (searchHistory == null) {
            String jsonString = ServiceConfigManager.getInstance(WifiApplication.getInstance()).getSearchHistory();
            if (!TextUtils.isEmpty(jsonString)) {
                searchHistory = SearchHistoryData.getFromJson(SearchHistoryData.class, jsonString);
            }
        }
        return searchHistory;
    }

    public void saveNewMessageList(NewMessageList messageList) {
        if (messageList != null) {
            String jsonString = NewMessageList.toJsonString(messageList);
            if (!TextUtils.isEmpty(jsonString)) {
                ServiceConfigManager.getInstance(WifiApplication.getInstance()).setNewMessageList(jsonString);
                newMessageList = null;
                newMessageList = getNewMessageList();
            }
        }
    }

    private NewMessageList newMessageList;

    public NewMessageList getNewMessageList() {
        if (newMessageList == null) {
            String jsonString = ServiceConfigManager.getInstance(WifiApplication.getInstance()).getNewMessageList();
            if (!TextUtils.isEmpty(jsonString)) {
                newMessageList = NewMessageList.getFromJson(NewMessageList.class, jsonString);
            }
        }
        return newMessageList;
    }

    public void saveWiFiList(ArrayList<ShowWiFiData> mWiFiList) {
        // A null or empty list is ignored, keeping the previously stored list.
        if (mWiFiList != null && !mWiFiList.isEmpty()) {
            WiFiListData data = new WiFiListData(mWiFiList);
            String jsonString = WiFiListData.toJsonString(data);
            if (!TextUtils.isEmpty(jsonString)) {
                ServiceConfigManager.getInstance(WifiApplication.getInstance()).setWiFiList(jsonString);
                wiFiListData = null;
                // The return value is discarded; the call only refills wiFiListData from what was
                // just stored.
                getWiFiListData();
            }
        }
    }

    private WiFiListData wiFiListData;

    /**
     * Private: callers reach the list through getShowWiFiList, which replaces a missing list with
     * an empty one.
     */
    private WiFiListData getWiFiListData() {
        if (wiFiListData == null) {
            String jsonString = ServiceConfigManager.getInstance(WifiApplication.getInstance()).getWiFiList();
            if (!TextUtils.isEmpty(jsonString)) {
                wiFiListData = WiFiListData.getFromJson(jsonString);
            }
        }
        return wiFiListData;
    }

    /**
     * Drops the in-memory copies and the singleton so the next getInstance builds a fresh helper
     * whose getters reload from ServiceConfigManager; stored values are not touched, and the
     * location client is only dereferenced here, not stopped.
     */
    public void clearAll() {
        userInfo = null;
        locationData = null;
        locationClient = null;
        locationListener = null;
        responseWiFiData = null;
        wifiCache = null;
        selectedWiFi = null;
        merchantNoWiFi = null;
        respInformationModel = null;
        linkedWiFi = null;
        wiFiListData = null;
        respVersionModel = null;
        instance = null;
    }

    public void exitApp(MainActivity mainActivity) {
        ImageLoader.release();
        // The location client has to be stopped here, before clearAll nulls the only reference to
        // it.
        if (getInstance().getLocationClient() != null)getInstance().getLocationClient().stop();
        getInstance().clearAll();
        EBWiFiManager.getInstance().release();
    }

    /**
     * 从缓存获取WiFi列表数据，供UI展示
     */
    public ArrayList<ShowWiFiData> getShowWiFiList() {
        WiFiListData data = getWiFiListData();
        // Returns the cached list object itself, so changes made by the caller change the cache; a
        // missing cache or list yields a new empty list.
        if (data != null && data.data != null) { return data.data; }
        return new ArrayList<ShowWiFiData>();
    }

    /**
     * 将WiFi数据转换为 LinkedWiFi，速度沿用当前已连接WiFi的速度
     */
    public LinkedWiFi toLinkedWiFi(ShowWiFiData wifi) {
        // Speed defaults to 0 when no linked WiFi is stored.
        long speed = 0;
        LinkedWiFi myLinked = LoginDataHelper.getInstance().getLinkedWiFi();
        if (myLinked != null) {
            speed = myLinked.speed;
        }
        LinkedWiFi linked = new LinkedWiFi(wifi.getSsid(), wifi.getBssid(), wifi.getPwd(), wifi.getShowType(), wifi
                .getSignalPercent(), speed, wifi.getMerchantId());
        return linked;
    }

    public boolean isValidNearWiFi(ResponseNearWiFi.NearWiFiItemData nearWiFiData) {
        // A record needs non-empty distance, latitude, longitude and ssid, and null is rejected.
        if (nearWiFiData == null || TextUtils.isEmpty(nearWiFiData.distance)
                || TextUtils.isEmpty(nearWiFiData.lati) || TextUtils.isEmpty(nearWiFiData.lng) || TextUtils.isEmpty(nearWiFiData.ssid))
            return false;
        // Category "0" records must also carry address, firm and merchantId; a category "1" record
        // with the four base fields passes even without a merchantId.
        if ("0".equals(nearWiFiData.category)) {
            if (TextUtils.isEmpty(nearWiFiData.address) || TextUtils.isEmpty(nearWiFiData.firm) || TextUtils.isEmpty(nearWiFiData.merchantId)) return false;
        }
        return true;
    }

    /**
     * 设置自动连接
     */
    public void setAutoConnect(boolean autoConnect) {
        ServiceConfigManager.getInstance(WifiApplication.getInstance()).setAutoConnect(autoConnect);
    }

    /**
     * 判断是否自动连接
     */
    public boolean isAutoConnect() {
        boolean isAutoConnect = ServiceConfigManager.getInstance(WifiApplication.getInstance()).isAutoConnect();
        return isAutoConnect;
    }

    /**
     * 设置push可用
     */
    public void setPushEnabled(boolean enabled) {
        ServiceConfigManager.getInstance(WifiApplication.getInstance()).setPushEnabled(enabled);
    }

    /**
     * 判断若Push是否可用
     */
    public boolean isPushEnabled() {
        boolean isPushEnabled = ServiceConfigManager.getInstance(WifiApplication.getInstance()).isPushEnabled();
        return isPushEnabled;
    }

    public void logout(Activity activity) {
        // The logout event is posted before any data is cleared, so subscribers delivered on the
        // posting thread can still read the user info.
        LoginOutEvent loginOutEvent = new LoginOutEvent(0);
        EventBus.getDefault().post(loginOutEvent);
        // Clears stored user and notification data, then switches stored flags E and D off, and
        // finally signs the analytics profile off.
        getInstance().clearUserInfo();
        getInstance().clearRespInformation();
        getInstance().disableFlagE();
        getInstance().disableFlagD();
        MobclickAgent.onProfileSignOff();
    }

    public void clearUserInfo() {
        // Clears storage as well as memory, unlike clearAll, which only drops the field.
        ServiceConfigManager.getInstance(WifiApplication.getInstance()).setUserInfo(null);
        userInfo = null;
    }

    /**
     * 清除商户无WiFi数据
     */
    public synchronized void clearMerchantNoWiFi() {
        ServiceConfigManager.getInstance(WifiApplication.getInstance()).setMerchantNoWiFi(null);
        merchantNoWiFi = null;
    }

    public synchronized void saveLinkedWiFi(LinkedWiFi linkedwifi) {
        // Null input is ignored; storage keeps the previous linked WiFi.
        if (linkedwifi == null) return;
        String jsonString = LinkedWiFi.toJsonString(linkedwifi);
        ServiceConfigManager.getInstance(WifiApplication.getInstance()).setLinkedWiFi(jsonString);
        this.linkedWiFi = null;
        this.linkedWiFi = getLinkedWiFi();
    }

    private LinkedWiFi linkedWiFi;

    public synchronized LinkedWiFi getLinkedWiFi() {
        if (linkedWiFi == null) {
            String jsonString = ServiceConfigManager.getInstance(WifiApplication.getInstance()).getLinkedWiFi();
            if (!TextUtils.isEmpty(jsonString)) {
                linkedWiFi = LinkedWiFi.getFromJson(jsonString);
            }
        }
        return linkedWiFi;
    }

    /**
     * 保存商户无WiFi数据，已有缓存时追加到缓存中
     */
    public synchronized void saveMerchantNoWiFi(MerchantNoWiFiResp resp) {
        // Returns without change if the response, its data or its list is null.
        if (resp == null || resp.data == null || resp.data.list == null) return;
        MerchantNoWiFiResp cache = getMerchantNoWiFi();
        if (cache != null) {
            // Appends onto the cached object in place and saves that merged object: a cache of 3
            // items plus a response of 2 stores 5 items, and items keep piling up until
            // clearMerchantNoWiFi runs.
            cache.data.list.addAll(resp.data.list);
            resp = cache;
        }
        String jsonString = MerchantNoWiFiResp.toJsonString(resp);
        ServiceConfigManager.getInstance(WifiApplication.getInstance()).setMerchantNoWiFi(jsonString);
        merchantNoWiFi = null;
        merchantNoWiFi = getMerchantNoWiFi();
    }

    private MerchantNoWiFiResp merchantNoWiFi;

    /**
     * 获取商户无WiFi数据
     */
    public synchronized MerchantNoWiFiResp getMerchantNoWiFi() {
        if (merchantNoWiFi == null) {
            String jsonString = ServiceConfigManager.getInstance(WifiApplication.getInstance()).getMerchantNoWiFi();
            if (!TextUtils.isEmpty(jsonString)) {
                merchantNoWiFi = MerchantNoWiFiResp.getFromJson(jsonString);
            }
        }
        return merchantNoWiFi;
    }

    private RespVersionModel respVersionModel;

    /**
     * 这里取出来的版本更新属性是：最后一次版本更新属性 ，之前的版本属性将被覆盖
     */
    public synchronized RespVersionModel getRespVersionModel() {
        if (respVersionModel == null) {
            String jsonStr = ServiceConfigManager.getInstance(WifiApplication.getInstance()).getRespVersion();
            if (!TextUtils.isEmpty(jsonStr)) respVersionModel = RespVersionModel.getFromJson(jsonStr);
        }
        return respVersionModel;
    }

    public synchronized void saveRespVersionModel(RespVersionModel model) {
        // Null input is ignored, so the stored version data stays as it was.
        if (model == null) return;
        String jsonStr = RespVersionModel.toJsonString(model);
        ServiceConfigManager.getInstance(WifiApplication.getInstance()).setRespVersion(jsonStr);
        respVersionModel = null;
        respVersionModel = getRespVersionModel();
    }

    /**
     * 清空通知信息
     */
    public synchronized void clearRespInformation() {
        ServiceConfigManager.getInstance(WifiApplication.getInstance()).setRespInformation(null);
        respInformationModel = null;
    }

    private RespInformationModel respInformationModel;

    public synchronized RespInformationModel getRespInformationModel() {
        if (respInformationModel == null) {
            String jsonString = ServiceConfigManager.getInstance(WifiApplication.getInstance()).getRespInformation();
            if (!TextUtils.isEmpty(jsonString)) {
                respInformationModel = RespInformationModel.getFromJson(jsonString);
            }
        }
        return respInformationModel;
    }

    /**
     * 保存通知信息
     */
    public synchronized void saveRespInformationModel(RespInformationModel respObject) {
        if (respObject == null) return;
        // Merges into the cached model: new items are appended and page takes the newer value, so
        // a cached page 1 of 10 items plus a page 2 of 10 items stores page 2 with 20 items.
        RespInformationModel cache = getRespInformationModel();
        if (cache != null) {
            cache.data.addAll(respObject.data);
            cache.page = respObject.page;
            respObject = cache;
        }
        String jsonString = RespInformationModel.toJsonString(respObject);
        ServiceConfigManager.getInstance(WifiApplication.getInstance()).setRespInformation(jsonString);
        respInformationModel = null;
        respInformationModel = getRespInformationModel();
    }

    /**
     * Only writes false; nothing in this class turns flag D on, and logout calls this together
     * with disableFlagE.
     */
    public synchronized void disableFlagD() {
        ServiceConfigManager.getInstance(WifiApplication.getInstance()).setFlagD(false);
    }

    public synchronized void disableFlagE() {
        ServiceConfigManager.getInstance(WifiApplication.getInstance()).setFlagE(false);
    }

    public synchronized void setWifiCache(ShowWiFiData wifi) {
        String jsonString = ShowWiFiData.toJsonString(wifi);
        ServiceConfigManager.getInstance(WifiApplication.getInstance()).setWifiCache(jsonString);
        wifiCache = null;
        wifiCache = getWifiCache();
    }

    private ShowWiFiData wifiCache;

    public synchronized ShowWiFiData getWifiCache() {
        if (wifiCache == null) {
            String jsonString = ServiceConfigManager.getInstance(WifiApplication.getInstance()).getWifiCache();
            if (!TextUtils.isEmpty(jsonString)) {
                wifiCache = ShowWiFiData.getFromJson(jsonString);
            }
        }
        return wifiCache;
    }

    public synchronized void saveResponseWiFiData(ResponseWiFiData respWiFiData) {
        if (respWiFiData == null) return;;
        String jsonString = ResponseWiFiData.toJsonString(respWiFiData);
        ServiceConfigManager.getInstance(WifiApplication.getInstance()).setResponseWiFiData(jsonString);
        responseWiFiData = null;
        responseWiFiData = getResponseWiFiData();
    }

    private ResponseWiFiData responseWiFiData;

    public synchronized ResponseWiFiData getResponseWiFiData() {
        if (responseWiFiData == null) {
            String jsonString = ServiceConfigManager.getInstance(WifiApplication.getInstance()).getResponseWiFiData();
            if (!TextUtils.isEmpty(jsonString)) {
                responseWiFiData = ResponseWiFiData.getFromJson(jsonString);
            }
        }
        return responseWiFiData;
    }

    public synchronized void saveLocationData(LocationData locationData) {
        // Logs the raw coordinates before validation, so rejected fixes still appear in the log.
        if (locationData != null) {
            LoginLog.log("in setLocationData111 <<<<<<><><><><> locationData.latitude =" + locationData.latitude
                    + "locationData.latitude = " + locationData.longitude);
        }

        // Invalid fixes are not stored, leaving the last good location in place; see
        // isValidLocation for the rules.
        if (isValidLocation(locationData)) {
            LoginLog.log("in setLocationData 222 >> locationData.latitude =" + locationData.latitude
                    + "locationData.latitude = " + locationData.longitude);
            String jsonString = LocationData.toJsonString(locationData);
            ServiceConfigManager.getInstance(WifiApplication.getInstance()).setLocationData(jsonString);
            this.locationData = null;
            this.locationData = getLocationData();
        }
    }

    private LocationData locationData;

    public synchronized LocationData getLocationData() {
        if (locationData == null) {
            String jsonString = ServiceConfigManager.getInstance(WifiApplication.getInstance()).getLocationData();
            if (!TextUtils.isEmpty(jsonString)) {
                locationData = LocationData.getFromJson(jsonString);
            }
        }
        return locationData;
    }

    public synchronized void saveUserInfo(String userInfoJson) {
        // Takes JSON text directly instead of a model; an empty string is ignored, so clearing has
        // to go through clearUserInfo.
        if (!TextUtils.isEmpty(userInfoJson)) {
            ServiceConfigManager.getInstance(WifiApplication.getInstance()).setUserInfo(userInfoJson);
            userInfo = null;
            userInfo = getUserInfo();
        }
    }

    private LoginUserInfo userInfo;

    public synchronized LoginUserInfo getUserInfo() {
        if (userInfo == null) {
            String jsonString = ServiceConfigManager.getInstance(WifiApplication.getInstance()).getUserInfo();
            if (!TextUtils.isEmpty(jsonString)) {
                userInfo = LoginUserInfo.getFromJson(jsonString);
            }
        }
        return userInfo;
    }

    // 根据返回码得到要提示的错误信息，返回 null 时不提示
    public String getRespErrorMessage(int errorCode, String errorMsg) {
        // Codes are screened by their decimal length: only three-character strings such as "404"
        // or "503" go on, while 1000 or 42 return the generic server-failure text.
        String errStr = "" + errorCode;
        String msg = "";
        if (TextUtils.isEmpty(errStr) || errStr.length() != 3) {
            msg = WifiApplication.getInstance().getResources().getString(R.string.toast_connet_server_fail);
            return msg;
        }
        LoginLog.log("in doRespEvent code = " + errorCode);

        // Integer division rounds down to the hundred: 404 becomes 400, 512 becomes 500, 708
        // becomes 700.
        int value = errorCode / 100 * 100;
        switch (value) {
        case 400:
            // Only 4xx codes show the server's own message to the user.
            msg = errorMsg;
            break;
        // 5xx, 6xx and 7xx codes are logged with the server text and return null, meaning the
        // caller shows no toast.
        case 500:
            String MSG_TYPE_SERVER_ERROR = errorMsg;
            LoginLog.log("msg MSG_TYPE_SERVER_ERROR = " + MSG_TYPE_SERVER_ERROR);
            msg = null;
            break;
        case 600:
            String MSG_TYPE_NO_PERMISSION = errorMsg;
            LoginLog.log("msg MSG_TYPE_NO_PERMISSION = " + MSG_TYPE_NO_PERMISSION);
            msg = null;
            break;
        case 700:
            String MSG_TYPE_SIGN_ERROR = errorMsg;
            LoginLog.log("msg MSG_TYPE_SIGN_ERROR = " + MSG_TYPE_SIGN_ERROR);
            msg = null;
            break;
        case 701:
            String MSG_TYPE_PARAM_ERROR = errorMsg;
            LoginLog.log("msg MSG_TYPE_PARAM_ERROR = " + MSG_TYPE_PARAM_ERROR);
            msg = null;
            break;
        default:
            // Any other three-character code, such as 200 or 302, picks a message by connectivity:
            // the server-failure text while WiFi or mobile data is connected, the disconnected
            // text otherwise.
            if (NetworkUtil.isNetworkAvailable(WifiApplication.getInstance())) {
                msg = WifiApplication.getInstance().getResources().getString(R.string.toast_connet_server_fail);
            } else {
                msg = WifiApplication.getInstance().getResources().getString(R.string.toast_disconnet_server_fail);
            }
            break;
        }
        return msg;
    }

    /**
     * Public so outside code can assign the listener; clearAll sets it back to null.
     */
    public MyLocationListener locationListener;

    public void doNothing() {
    }

    // 百度定位结果与定位客户端
    BDLocation bdLocation;
    /**
     * Public; MyLocationListener stops it after each fix and exitApp stops it before clearing.
     */
    public LocationClient locationClient;

    public BDLocation getBdLocation() {
        return bdLocation;
    }

    public LocationClient getLocationClient() {
        return locationClient;
    }

    public static LoginDataHelper getInstance() {
        // Double-checked creation: the outer test avoids taking the lock once an instance exists,
        // and the inner test keeps two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (LoginDataHelper.class) {
                if (instance == null) {
                    instance = new LoginDataHelper();
                }
            }
        }
        return instance;
    }

    public boolean hasValidLocation() {
        // Checks the stored location, which is the last fix that passed saveLocationData.
        LocationData locationData = getLocationData();
        return isValidLocation(locationData);
    }

    public boolean isValidLocation(LocationData locationData) {
        // Both coordinate strings must be non-empty, and any value starting with "4.9E", such as
        // "4.9E-324" (how Java prints Double.MIN_VALUE), is rejected.
        return locationData != null && !TextUtils.isEmpty(locationData.latitude)
                && !TextUtils.isEmpty(locationData.longitude) && !"4.9E-324".equalsIgnoreCase(locationData.latitude)
                && !"4.9E-324".equalsIgnoreCase(locationData.longitude) && !locationData.latitude.startsWith("4.9E")
                && !locationData.longitude.startsWith("4.9E");
    }
}
