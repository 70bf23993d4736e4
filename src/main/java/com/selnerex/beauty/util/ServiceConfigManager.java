/*
 * Keeps each setting under its own key in one private SharedPreferences file, reached through a
 * lazily built singleton. The String getters and setters store JSON text as it is, without parsing
 * it, and a getter returns null when nothing is stored. Each boolean getter picks its own default
 * for a missing key. Every write goes through a new editor and commit, so the value is on disk
 * when the setter returns.
 */
package com.selnerex.beauty.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's persistent settings and cached JSON strings, kept in one SharedPreferences file.
 * Setting a String value to null removes it.
 */
public class ServiceConfigManager {

    /**
     * Renaming the file or any key below leaves values stored under the old name unread, and the
     * getters then return null or their default.
     */
    private static final String PREFS_NAME = "service_config";

    private static final String KEY_SEARCH_HISTORY = "search_history";
    private static final String KEY_NEW_MESSAGE_LIST = "new_message_list";
    private static final String KEY_WIFI_LIST = "wifi_list";
    private static final String KEY_USER_INFO = "user_info";
    private static final String KEY_MERCHANT_NO_WIFI = "merchant_no_wifi";
    private static final String KEY_LINKED_WIFI = "linked_wifi";
    private static final String KEY_RESP_VERSION = "resp_version";
    private static final String KEY_RESP_INFORMATION = "resp_information";
    private static final String KEY_WIFI_CACHE = "wifi_cache";
    private static final String KEY_RESPONSE_WIFI_DATA = "response_wifi_data";
    private static final String KEY_LOCATION_DATA = "location_data";
    private static final String KEY_AUTO_CONNECT = "auto_connect";
    private static final String KEY_PUSH_ENABLED = "push_enabled";
    private static final String KEY_FLAG_D = "flag_d";
    private static final String KEY_FLAG_E = "flag_e";
    private static final String KEY_GUIDE_SHOWN = "guide_shown";

    /**
     * Once built it stays for the life of the process, and the Context passed on later calls is
     * ignored.
     */
    private static ServiceConfigManager instance;

    private final SharedPreferences prefs;

    private ServiceConfigManager(Context context) {
        // MODE_PRIVATE makes the file readable only by this app.
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized ServiceConfigManager getInstance(Context context) {
        if (instance == null) {
            // The application context is kept rather than the caller's, so holding the singleton
            // does not keep an Activity alive.
            instance = new ServiceConfigManager(context.getApplicationContext());
        }
        return instance;
    }

    private String getString(String key) {
        // null means nothing is stored, which is also what setString(key, null) produces by
        // removing the key.
        return prefs.getString(key, null);
    }

    private void setString(String key, String value) {
        if (value == null) {
            // Removing the key rather than storing a null value keeps null from getString meaning
            // only that the key is absent.
            prefs.edit().remove(key).commit();
        } else {
            // commit writes synchronously, so the calling thread waits until the file is written.
            prefs.edit().putString(key, value).commit();
        }
    }

    private void setBoolean(String key, boolean value) {
        // Uses the same synchronous commit as setString; a boolean key is only ever overwritten,
        // never removed.
        prefs.edit().putBoolean(key, value).commit();
    }

    public String getSearchHistory() {
        return getString(KEY_SEARCH_HISTORY);
    }

    /**
     * Each call replaces the whole stored string; nothing here merges the old value with the new
     * one.
     */
    public void setSearchHistory(String json) {
        setString(KEY_SEARCH_HISTORY, json);
    }

    public String getNewMessageList() {
        return getString(KEY_NEW_MESSAGE_LIST);
    }

    public void setNewMessageList(String json) {
        setString(KEY_NEW_MESSAGE_LIST, json);
    }

    public String getWiFiList() {
        return getString(KEY_WIFI_LIST);
    }

    public void setWiFiList(String json) {
        setString(KEY_WIFI_LIST, json);
    }

    public String getUserInfo() {
        return getString(KEY_USER_INFO);
    }

    public void setUserInfo(String json) {
        setString(KEY_USER_INFO, json);
    }

    public String getMerchantNoWiFi() {
        return getString(KEY_MERCHANT_NO_WIFI);
    }

    public void setMerchantNoWiFi(String json) {
        setString(KEY_MERCHANT_NO_WIFI, json);
    }

    public String getLinkedWiFi() {
        return getString(KEY_LINKED_WIFI);
    }

    public void setLinkedWiFi(String json) {
        setString(KEY_LINKED_WIFI, json);
    }

    public String getRespVersion() {
        return getString(KEY_RESP_VERSION);
    }

    public void setRespVersion(String json) {
        setString(KEY_RESP_VERSION, json);
    }

    public String getRespInformation() {
        return getString(KEY_RESP_INFORMATION);
    }

    public void setRespInformation(String json) {
        setString(KEY_RESP_INFORMATION, json);
    }

    public String getWifiCache() {
        return getString(KEY_WIFI_CACHE);
    }

    public void setWifiCache(String json) {
        setString(KEY_WIFI_CACHE, json);
    }

    public String getResponseWiFiData() {
        return getString(KEY_RESPONSE_WIFI_DATA);
    }

    public void setResponseWiFiData(String json) {
        setString(KEY_RESPONSE_WIFI_DATA, json);
    }

    public String getLocationData() {
        return getString(KEY_LOCATION_DATA);
    }

    public void setLocationData(String json) {
        setString(KEY_LOCATION_DATA, json);
    }

    /**
     * Off until the user turns it on.
     */
    public boolean isAutoConnect() {
        return prefs.getBoolean(KEY_AUTO_CONNECT, false);
    }

    public void setAutoConnect(boolean autoConnect) {
        setBoolean(KEY_AUTO_CONNECT, autoConnect);
    }

    /**
     * On until the user turns it off.
     */
    public boolean isPushEnabled() {
        return prefs.getBoolean(KEY_PUSH_ENABLED, true);
    }

    public void setPushEnabled(boolean enabled) {
        setBoolean(KEY_PUSH_ENABLED, enabled);
    }

    public void setFlagD(boolean flag) {
        setBoolean(KEY_FLAG_D, flag);
    }

    public void setFlagE(boolean flag) {
        setBoolean(KEY_FLAG_E, flag);
    }

    /**
     * False until the guide has been shown once.
     */
    public boolean isGuideShown() {
        return prefs.getBoolean(KEY_GUIDE_SHOWN, false);
    }

    /**
     * Setting false makes isGuideShown report false again, as on a fresh install.
     */
    public void setGuideShown(boolean shown) {
        setBoolean(KEY_GUIDE_SHOWN, shown);
    }
}
