/*
 * Response model with no fields of its own, so only the fields declared in BaseModel are read from
 * or written to JSON. Null input gives null from both converters, and malformed JSON gives null
 * from getFromJson.
 */
package com.selnerex.beauty.pages.login.model;

import com.selnerex.beauty.util.BaseModel;
import com.selnerex.beauty.util.KeepBase;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class RespUpdateInfoModel extends BaseModel implements KeepBase {

    /**
     * from json
     */
    public static RespUpdateInfoModel getFromJson(String jsonString) {
        RespUpdateInfoModel obj = null;
        if (jsonString != null) {
            Gson gson = new Gson();
            try {
                // JSON keys with no matching field are ignored.
                obj = gson.fromJson(jsonString, RespUpdateInfoModel.class);
            } catch (JsonSyntaxException e) {
            }
        }
        return obj;
    }

    /**
     * to json
     */
    public static String toJsonString(RespUpdateInfoModel obj) {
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
