/*
 * Holds one connected network's details and converts them to and from JSON with Gson. getFromJson
 * and toJsonString mirror each other, so text written by one can be read back by the other. Both
 * return null for null input instead of throwing.
 */
package com.selnerex.beauty.pages.wifi.model;

import com.selnerex.beauty.util.KeepBase;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * @类名: LinkedWiFi
 * @描述: 已连接WiFi的数据对象
 **/
public class LinkedWiFi implements KeepBase {

    public String ssid;
    public String pwd;
    public String bssid;
    public int showType;
    public int signalPercent;
    public long speed = 0;
    public String merchantId;

    /**
     * Parameter order is ssid, bssid, pwd, unlike the field order, so callers must pass bssid
     * second.
     */
    public LinkedWiFi(String ssid, String bssid, String pwd, int showType, int signalPercent,
                      long speed,String merchantId) {
        this.ssid = ssid;
        this.bssid = bssid;
        this.pwd = pwd;
        this.showType = showType;
        this.signalPercent = signalPercent;
        this.speed = speed;
        this.merchantId = merchantId;
    }

    /**
     * Malformed text is caught and turned into null, so null means either no input or unreadable
     * JSON.
     */
    public static LinkedWiFi getFromJson(String json) {
        LinkedWiFi data = null;
        if (json != null) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(json, LinkedWiFi.class);
            } catch (JsonSyntaxException e) {
                data = null;
            }
        }
        return data;
    }

    public static String toJsonString(LinkedWiFi data) {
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
