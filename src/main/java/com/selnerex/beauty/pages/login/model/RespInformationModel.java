/*
 * Response model for one page of user news: its page number, whether another page follows, and the
 * items. The message list caches it and takes page + 1 as the next page to request. Both
 * converters return null for null input, and parsing also returns null on malformed JSON.
 */
package com.selnerex.beauty.pages.login.model;

import com.selnerex.beauty.pages.personal.model.UserNews;
import com.selnerex.beauty.util.BaseModel;
import com.selnerex.beauty.util.KeepBase;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;

public class RespInformationModel extends BaseModel implements KeepBase {

    //下一页数据
    public boolean        hasNext;
    //页码
    public int            page;
    //用户信息列表
    public ArrayList<UserNews> data;

    //-----------------------------------------------------------------

    /**
     * from json
     */
    public static RespInformationModel getFromJson(String jsonString) {
        RespInformationModel obj = null;
        if (jsonString != null) {
            Gson gson = new Gson();
            try {
                // A missing page reads as 0 and a missing hasNext as false, the Java defaults for
                // those fields.
                obj = gson.fromJson(jsonString, RespInformationModel.class);
            } catch (JsonSyntaxException e) {
            }
        }
        return obj;
    }

    /**
     * to json
     */
    public static String toJsonString(RespInformationModel obj) {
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
