/*
 * Wraps a list of ShowWiFiData entries so the whole displayed list converts to one JSON string
 * with Gson and back.
 */
package com.selnerex.beauty.pages.wifi.model;

import com.selnerex.beauty.util.KeepBase;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;

public class WiFiListData implements KeepBase {

    public ArrayList<ShowWiFiData> data;

    /**
     * Keeps the given list by reference, so later changes to the caller's list show up here.
     */
    public WiFiListData(ArrayList<ShowWiFiData> dataList) {
        data = dataList;
    }

    /**
     * Returns null for null or malformed input; each entry is rebuilt from its JSON fields.
     */
    public static WiFiListData getFromJson(String json) {
        WiFiListData data = null;
        if (json != null) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(json, WiFiListData.class);
            } catch (JsonSyntaxException e) {
                data = null;
            }
        }
        return data;
    }

    public static String toJsonString(WiFiListData data) {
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
