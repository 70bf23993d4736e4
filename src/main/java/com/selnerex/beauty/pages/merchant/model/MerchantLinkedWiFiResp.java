/*
 * Models a response whose data payload bundles ad and brand image lists, discounts, one member
 * entry, hire posts, and the merchant's contact and location text. Gson fills the nested classes
 * by field name, and the static helpers convert the whole response to and from JSON.
 */
package com.selnerex.beauty.pages.merchant.model;

import com.selnerex.beauty.util.BaseModel;
import com.selnerex.beauty.util.KeepBase;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;

public class MerchantLinkedWiFiResp extends BaseModel implements KeepBase {

    /**
     * Stays null when the JSON has no data key, so readers must check it before use.
     */
    public Data data;

    /**
     * Null input or malformed JSON yields null, and the parse error is ignored.
     */
    public static MerchantLinkedWiFiResp getFromJson(String jsonString) {
        MerchantLinkedWiFiResp object = null;
        if (jsonString != null) {
            Gson gson = new Gson();
            try {
                object = gson.fromJson(jsonString, MerchantLinkedWiFiResp.class);
            } catch (JsonSyntaxException e) {

            }
        }
        return object;
    }

    public static String toJsonString(MerchantLinkedWiFiResp object) {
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

    public static class Data implements KeepBase {
        public ArrayList<Advertise> ad_json;
        public ArrayList<LinkedWifiBrand> brand_json;
        public ArrayList<DiscountData> discount;
        public MemberData member;
        public ArrayList<HireData> hire;
        public String merchantId;
        /**
         * page and the coordinates are strings, so they need parsing before any numeric use.
         */
        public String page;
        public String firm;
        public String address;
        public String tel;
        public String lati;
        public String lng;
        public String notice;
        public String hasMenu;

        /**
         * Advertise and LinkedWifiBrand have the same pic and desc shape but are separate types,
         * so each JSON array maps to its own class.
         */
        public static class Advertise implements KeepBase {
            public String pic;
            public String desc;
        }

        public static class LinkedWifiBrand implements KeepBase {
            public String pic;
            public String desc;
        }
    }
}
