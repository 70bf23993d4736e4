/*
 * Wraps the logged-in user's profile in a nested data object, so JSON shaped like
 * {"data":{"userinfo":{...}}} maps to data.userinfo as a LoginUserInfo. Both converters return
 * null for null input, and parsing also returns null on malformed JSON.
 */
package com.selnerex.beauty.pages.login.model;

import com.selnerex.beauty.util.BaseModel;
import com.selnerex.beauty.util.KeepBase;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * 当前登录用户信息
 * 
 * */
public class RespLoginInfoModel extends BaseModel implements KeepBase {

    public static class Data implements KeepBase {

        public LoginUserInfo userinfo;
    }

    /**
     * Null when the JSON has no data object, so callers check it before reading userinfo.
     */
    public Data data;

    /**
     * from json
     */
    public static RespLoginInfoModel getFromJson(String jsonString) {
        RespLoginInfoModel obj = null;
        if (jsonString != null) {
            Gson gson = new Gson();
            try {
                obj = gson.fromJson(jsonString, RespLoginInfoModel.class);
            } catch (JsonSyntaxException e) {
            }
        }
        return obj;
    }

    /**
     * to json
     */
    public static String toJsonString(RespLoginInfoModel obj) {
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
