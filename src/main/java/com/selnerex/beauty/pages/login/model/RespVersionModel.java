/*
 * Version-check response carrying paging fields, a VersionData payload and an ignoreUpdate flag
 * with getter and setter. Since ignoreUpdate is a plain field, Gson reads and writes it like the
 * others, so a value set through setIgnoreUpdate survives a toJsonString and getFromJson round
 * trip. Null or malformed input yields null.
 */
package com.selnerex.beauty.pages.login.model;

import com.selnerex.beauty.util.BaseModel;
import com.selnerex.beauty.util.KeepBase;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class RespVersionModel extends BaseModel implements KeepBase {


    //下一页数据
    public boolean        hasNext;
    //页码
    public int            page;

    /**
     * False when the JSON lacks this key.
     */
    public boolean ignoreUpdate;


    public boolean isIgnoreUpdate() {
        return ignoreUpdate;
    }

    public void setIgnoreUpdate(boolean ignoreUpdate) {
        this.ignoreUpdate = ignoreUpdate;
    }

    // 新版本
    public VersionData data;




    /**
     * from json
     */
    public static RespVersionModel getFromJson(String jsonString) {
        RespVersionModel obj = null;
        if (jsonString != null) {
            Gson gson = new Gson();
            try {
                obj = gson.fromJson(jsonString, RespVersionModel.class);
            } catch (JsonSyntaxException e) {
            }
        }
        return obj;
    }

    /**
     * to json
     */
    public static String toJsonString(RespVersionModel obj) {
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
