/*
 * Describes one discount offer as plain string fields that Gson fills by field name from JSON,
 * with bean accessors and JSON conversion helpers.
 */
package com.selnerex.beauty.pages.merchant.model;

import com.selnerex.beauty.util.KeepBase;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class DiscountData implements KeepBase {
    
    /**
     * Field names double as JSON keys because Gson maps public fields by name, so renaming a field
     * stops that key from being parsed. Prices are kept as text and are not validated.
     */
    public String url;
    public String id;
    public String title;
    public String pictures;
    public String origin_price;
    public String actual_price;
    public String gets;
    public String csphone;

    public String getCsphone() {
        return csphone;
    }

    public void setCsphone(String csphone) {
        this.csphone = csphone;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getOrigin_price() {
        return origin_price;
    }

    public void setOrigin_price(String origin_price) {
        this.origin_price = origin_price;
    }

    public String getActual_price() {
        return actual_price;
    }

    public void setActual_price(String actual_price) {
        this.actual_price = actual_price;
    }

    public String getGets() {
        return gets;
    }

    public void setGets(String gets) {
        this.gets = gets;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Null input, or text that makes Gson throw JsonSyntaxException, yields null, and the error is
     * dropped silently.
     */
    public static DiscountData getFromJson(String jsonString) {
        DiscountData object = null;
        if (jsonString != null) {
            Gson gson = new Gson();
            try {
                object = gson.fromJson(jsonString, DiscountData.class);
            } catch (JsonSyntaxException e) {

            }
        }
        return object;
    }

    /**
     * Returns null only when the object is null; otherwise Gson writes the object's non-null
     * fields under their field names.
     */
    public static String toJsonString(DiscountData object) {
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
