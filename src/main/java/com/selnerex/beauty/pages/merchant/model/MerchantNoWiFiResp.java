/*
 * Wraps one page of merchant list results. data.list holds the entries, and data.hasNext tells
 * MerchantNoWiFiFragment whether to allow loading another page.
 */
package com.selnerex.beauty.pages.merchant.model;

import com.selnerex.beauty.util.BaseModel;
import com.selnerex.beauty.util.KeepBase;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;

public class MerchantNoWiFiResp extends BaseModel implements KeepBase {

    public static class Data implements KeepBase {
        /**
         * Defaults to false when absent from the JSON, which the fragment treats as the last page.
         */
        public boolean hasNext;
        /**
         * When this is null, the fragment skips updating both the adapter and the stored copy.
         */
        public ArrayList<MerchantNoWiFiData> list;
    }

    public Data data;

    /**
     * Null input or malformed JSON gives null, so the fragment's status and null checks see no
     * data.
     */
    public static MerchantNoWiFiResp getFromJson(String jsonString) {
        MerchantNoWiFiResp object = null;
        if (jsonString != null) {
            Gson gson = new Gson();
            try {
                object = gson.fromJson(jsonString, MerchantNoWiFiResp.class);
            } catch (JsonSyntaxException e) {

            }
        }
        return object;
    }

    public static String toJsonString(MerchantNoWiFiResp object) {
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
}
