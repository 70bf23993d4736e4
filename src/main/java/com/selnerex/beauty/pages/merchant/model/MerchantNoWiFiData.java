/*
 * Describes one merchant list entry, including its brand image entries, as Gson-mapped string
 * fields with JSON helpers. MerchantNoWiFiResp carries a list of these entries.
 */
package com.selnerex.beauty.pages.merchant.model;

import com.selnerex.beauty.util.KeepBase;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;

public class MerchantNoWiFiData implements KeepBase {

    public String hasMember;
    public String classify;
    public String lng;
    public String hasMenu;
    public String lati;
    public String id;
    public String firm;
    public String address;

    /**
     * Distance arrives as text and is not parsed here.
     */
    public String distance;

    /**
     * Null when the JSON omits brand_json, so consumers must check it before iterating.
     */
    public ArrayList<NoWiFiBrand> brand_json;

    /**
     * Returns null for null input or text that fails to parse.
     */
    public static MerchantNoWiFiData getFromJson(String jsonString) {
        MerchantNoWiFiData object = null;
        if (jsonString != null) {
            Gson gson = new Gson();
            try {
                object = gson.fromJson(jsonString, MerchantNoWiFiData.class);
            } catch (JsonSyntaxException e) {

            }
        }
        return object;
    }

    public static String toJsonString(MerchantNoWiFiData object) {
        String jsonString = null;
        if (object != null) {
            Gson gson = new Gson();
            try {
                jsonString = gson.toJson(object);
            } catch (JsonSyntaxException e) {

            }
        }
        return jsonString;
    }

    public static class NoWiFiBrand implements KeepBase {
        public String desc;
        public String pic;
    }
}
