/*
 * Persistable countdown state: the tag of the view it belongs to, a count in seconds and a start
 * time in milliseconds, converted to and from JSON with Gson. Null input or malformed JSON yields
 * null.
 */
package com.selnerex.beauty.pages.login.model;

import com.selnerex.beauty.util.KeepBase;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class SavedCountdown implements KeepBase {

    public String viewTag;

    public long count;   // 秒为单位

    /**
     * Units differ from count, so milliseconds derived from this value must be divided by 1000
     * before comparing, e.g. 5000 ms elapsed against a count of 10 leaves 5 seconds.
     */
    public long currentSt; // 启动任务时 记录当前系统启动的时间 毫秒为单位


    /**
     * from json
     */
    public static SavedCountdown getFromJson(String jsonString) {
        SavedCountdown obj = null;
        if (jsonString != null) {
            Gson gson = new Gson();
            try {
                obj = gson.fromJson(jsonString, SavedCountdown.class);
            } catch (JsonSyntaxException e) {
            }
        }
        return obj;
    }

    /**
     * to json
     */
    public static String toJsonString(SavedCountdown obj) {
        String jsonString = null;
        if (obj != null) {
            Gson gson = new Gson();
            try {
                jsonString = gson.toJson(obj);
            } catch (JsonSyntaxException e) {
            }
        }
        return jsonString;
    }
}
