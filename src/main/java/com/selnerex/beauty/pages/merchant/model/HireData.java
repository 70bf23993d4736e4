/*
 * Holds one posting's string fields, which Gson maps from JSON keys of the same names, plus
 * helpers to read and write JSON.
 */
package com.selnerex.beauty.pages.merchant.model;

import com.selnerex.beauty.util.KeepBase;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class HireData implements KeepBase {

    public String id;
    public String title;
    public String salaryu;
    public String salaryd;
    public String tel;
    public String url;

    /**
     * Gives null for null or malformed JSON, because the JsonSyntaxException is caught and
     * ignored.
     */
    public static HireData getFromJson(String jsonString) {
        HireData object = null;
        if (jsonString != null) {
            Gson gson = new Gson();
            try {
                object = gson.fromJson(jsonString, HireData.class);
            } catch (JsonSyntaxException e) {

            }
        }
        return object;
    }

    /**
     * A null object yields null; otherwise the fields are written under their own names.
     */
    public static String toJsonString(HireData object) {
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
