/*
 * Holds two parallel lists of image strings and their descriptions, with Gson helpers to read the
 * object from JSON and write it back.
 */
package com.selnerex.beauty.pages.merchant.model;

import com.selnerex.beauty.util.KeepBase;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;

public class DetailViewPagerData implements KeepBase {
    
    /**
     * Both lists are stored as given, and nothing checks that they have the same length.
     */
    public DetailViewPagerData(ArrayList<String> imageViewList, ArrayList<String> imageDescriptions) {
        this.imageViewList = imageViewList;
        this.imageDescriptions = imageDescriptions;
    }

    public ArrayList<String> imageViewList;

    public ArrayList<String> imageDescriptions;

    /**
     * Returns null for null input, or when Gson throws JsonSyntaxException on malformed text. The
     * exception is swallowed, so callers must check for null.
     */
    public static DetailViewPagerData getFromJson(String jsonString) {
        DetailViewPagerData object = null;
        if (jsonString != null) {
            Gson gson = new Gson();
            try {
                object = gson.fromJson(jsonString, DetailViewPagerData.class);
            } catch (JsonSyntaxException e) {

            }
        }
        return object;
    }

    public static String toJsonString(DetailViewPagerData object) {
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
