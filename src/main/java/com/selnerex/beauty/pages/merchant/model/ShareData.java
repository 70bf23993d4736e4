/*
 * Carries picture, title and price text used to build a share description, with bean accessors and
 * Gson JSON helpers.
 */
package com.selnerex.beauty.pages.merchant.model;

import com.selnerex.beauty.util.KeepBase;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class ShareData implements KeepBase {
    public String pictures;
    public String title;
    public String actual_price;

    public String getPictures() {
        return pictures;
    }

    public void setPictures(String pictures) {
        this.pictures = pictures;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getActual_price() {
        return actual_price;
    }

    public void setActual_price(String actual_price) {
        this.actual_price = actual_price;
    }

    /**
     * Values are stored as given, and none of them is checked for null.
     */
    public ShareData(String pictures, String title, String actual_price) {
        this.pictures = pictures;
        this.title = title;
        this.actual_price = actual_price;
    }

    /**
     * Builds a fixed Chinese phrase around the price, followed by a comma and the title. For
     * example, actual_price "99" and title "Facial" give "仅售99元,Facial". A null field appears as
     * the text null.
     */
    public String getDesc(){
        return "仅售"+actual_price+"元,"+title;
    }
    
    /**
     * Null input or malformed JSON returns null, and the parse error is ignored.
     */
    public static ShareData getFromJson(String jsonString) {
        ShareData object = null;
        if (jsonString != null) {
            Gson gson = new Gson();
            try {
                object = gson.fromJson(jsonString, ShareData.class);
            } catch (JsonSyntaxException e) {

            }
        }
        return object;
    }

    public static String toJsonString(ShareData object) {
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
