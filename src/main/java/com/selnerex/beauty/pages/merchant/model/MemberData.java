/*
 * Holds string fields and one integer flag that Gson maps from JSON keys of the same names, with
 * read and write helpers.
 */
package com.selnerex.beauty.pages.merchant.model;

import com.selnerex.beauty.util.KeepBase;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class MemberData implements KeepBase {
    public String no;
    public String firm;
    public String detail;
    public String discount;
    public String address;
    public String tel;
    /**
     * Because ismember is an int, it defaults to 0 when the key is missing. A non-numeric value
     * makes Gson throw, so getFromJson returns null for the whole object.
     */
    public int ismember;

    public static MemberData getFromJson(String jsonString) {
        MemberData object = null;
        if (jsonString != null) {
            Gson gson = new Gson();
            try {
                object = gson.fromJson(jsonString, MemberData.class);
            } catch (JsonSyntaxException e) {

            }
        }
        return object;
    }

    public static String toJsonString(MemberData object) {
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
