/*
 * Parses the nearby-WiFi server reply into a list of NearWiFiItemData entries and serializes it
 * back with Gson, returning null on null input. Every item field is a string, distance and
 * coordinates included, so any numeric use needs conversion by the caller.
 */
package com.selnerex.beauty.pages.wifi.model;

import com.selnerex.beauty.util.BaseModel;
import com.selnerex.beauty.util.KeepBase;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;

public class ResponseNearWiFi extends BaseModel implements KeepBase {

    public ArrayList<NearWiFiItemData> data;

    /**
     * Returns null for null input or malformed JSON, so the result alone cannot tell those two
     * cases apart.
     */
    public static ResponseNearWiFi getFromJson(String json) {
        ResponseNearWiFi response = null;
        if (json != null) {
            Gson gson = new Gson();
            try {
                response = gson.fromJson(json, ResponseNearWiFi.class);
            } catch (JsonSyntaxException e) {
                response = null;
            }
        }
        return response;
    }

    public static String toJsonString(ResponseNearWiFi responseWiFiData) {
        String jsonString = null;
        if (responseWiFiData != null) {
            Gson gson = new Gson();
            try {
                jsonString = gson.toJson(responseWiFiData);
            } catch (JsonSyntaxException e) {
                jsonString = null;
            }
        }
        return jsonString;
    }

    /**
     * Gson fills these fields by matching JSON keys to the field names exactly as written.
     */
    public static class NearWiFiItemData implements KeepBase {
        public String firm;

        public String merchantId;
        public String category;
        public String ssid;
        public String address;
        public String distance;
        public String lng;
        public String lati;
    }
}
