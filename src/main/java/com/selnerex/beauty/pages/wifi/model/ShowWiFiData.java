/*
 * Holds one WiFi network as displayed, built empty or from an Android ScanResult and then
 * completed through setters with password, link state, merchant details and counts. The ScanResult
 * path copies SSID and BSSID, maps the capabilities string through WifiUtil to a SecurityType, and
 * scales the signal level. Gson helpers convert to and from JSON, reading private fields directly
 * and returning null on null or malformed input.
 */
package com.selnerex.beauty.pages.wifi.model;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.selnerex.beauty.pages.wifi.util.SecurityType;
import com.selnerex.beauty.pages.wifi.util.WifiUtil;
import com.selnerex.beauty.util.KeepBase;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * @类名: ShowWiFiData
 * @描述: 展示用的WiFi数据
 */
public class ShowWiFiData implements KeepBase {

    private String ssid;
    private String bssid;
    private SecurityType securityType;
    private int signalPercent;
    private int count;
    private int showType;
    private String pwd;
    /**
     * Gson writes this under the key isLinked, taken from the field name rather than the
     * accessors.
     */
    private boolean isLinked;
    private String merchantId;
    private String category;
    private String firm;


    public ShowWiFiData() {

    }

    /**
     * A null scanResult leaves every field at its default, null strings, zero numbers and false,
     * like the empty constructor.
     */
    public ShowWiFiData(ScanResult scanResult) {
        if (scanResult != null) {
            this.ssid = scanResult.SSID;
            this.bssid = scanResult.BSSID;
            this.securityType = WifiUtil.getSecurityType(scanResult.capabilities);
            try {
                // With 100 levels calculateSignalLevel returns a value from 0 to 99, which is
                // stored as the percent.
                this.signalPercent = WifiManager.calculateSignalLevel(scanResult.level, 100);
            } catch (Exception e) {
                // If the call throws, signalPercent keeps its default of 0.
                e.printStackTrace();
            }

        }
    }

    public boolean isLinked() {
        return isLinked;
    }

    public void setIsLinked(boolean isLinked) {
        this.isLinked = isLinked;
    }

    public String getFirm() {
        return firm;
    }

    public void setFirm(String firm) {
        this.firm = firm;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getBssid() {
        return bssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getSignalPercent() {
        return signalPercent;
    }

    public void setSignalPercent(int signalPercent) {
        this.signalPercent = signalPercent;
    }

    public SecurityType getSecurityType() {
        return securityType;
    }

    public void setSecurityType(SecurityType securityType) {
        this.securityType = securityType;
    }

    /**
     * Fields absent from the JSON keep their defaults, so securityType can be null and
     * signalPercent 0 after parsing.
     */
    public static ShowWiFiData getFromJson(String json) {
        ShowWiFiData data = null;
        if (json != null) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(json, ShowWiFiData.class);
            } catch (JsonSyntaxException e) {
                data = null;
            }
        }

        return data;
    }

    /**
     * pwd appears in the output whenever it is non-null, because Gson writes every non-null field
     * and skips null ones by default.
     */
    public static String toJsonString(ShowWiFiData data) {
        String jsonString = null;
        if (data != null) {
            Gson gson = new Gson();
            try {
                jsonString = gson.toJson(data);
            } catch (JsonSyntaxException e) {
                jsonString = null;
            }
        }
        return jsonString;
    }
}
