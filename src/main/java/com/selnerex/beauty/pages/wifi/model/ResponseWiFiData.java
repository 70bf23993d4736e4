/*
 * Models a WiFi list reply: a list of WiFiItemData entries, each with ssid, pwd and bssid,
 * merchant details and a list of Circules holding notes and a logo. Gson reads and writes the
 * whole nested tree; the static helpers return null rather than propagating JsonSyntaxException.
 */
package com.selnerex.beauty.pages.wifi.model;

import com.selnerex.beauty.util.BaseModel;
import com.selnerex.beauty.util.KeepBase;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;

public class ResponseWiFiData extends BaseModel implements KeepBase {

    public ArrayList<WiFiItemData> data;


    /**
     * Null input or malformed text yields null; a reply without a data key yields an object whose
     * data list is null.
     */
    public static ResponseWiFiData getFromJson(String json) {
        ResponseWiFiData data = null;
        if (json != null) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(json, ResponseWiFiData.class);
            } catch (JsonSyntaxException e) {
                data = null;
            }
        }
        return data;
    }

    public static String toJsonString(ResponseWiFiData data) {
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

    public static class WiFiItemData implements KeepBase {


        public String firm;
        public String type;

        public String merchantId;
        public String category;
        /**
         * The JSON key must be spelled circules exactly, since Gson maps fields by name here.
         */
        public ArrayList<Circules> circules;

        public String ssid;
        public String pwd;
        public String bssid;

        public static class Circules implements KeepBase {

            public String notes;
            public String logo;
        }
    }
}
