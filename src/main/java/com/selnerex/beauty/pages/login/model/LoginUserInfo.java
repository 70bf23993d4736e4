/*
 * Holds a user's profile as public string fields and converts it to and from JSON with Gson. Both
 * converters return null for null input, and getFromJson also returns null when Gson throws
 * JsonSyntaxException, so callers test for null instead of catching.
 */
package com.selnerex.beauty.pages.login.model;

import com.selnerex.beauty.util.KeepBase;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * 用户信息
 * 
 * */

public class LoginUserInfo implements KeepBase {

    public String username;// 真实名字
    public String pwd;
    public String nickname;
    public String gender;
    public String userid;
    public String telno;
    public String qq;
    public String link;
    public String birth;
    public String platform;
    public String openid;
    public String addr; //地址

    public String province;
    public String city;
    public String area;
    public String ctime;

    //社区头像
    public String avatar;

    /**
     * from json
     */
    public static LoginUserInfo getFromJson(String jsonString) {
        LoginUserInfo obj = null;
        if (jsonString != null) {
            Gson gson = new Gson();
            try {
                // Keys absent from the JSON leave their fields null, and unknown keys are ignored.
                obj = gson.fromJson(jsonString, LoginUserInfo.class);
            } catch (JsonSyntaxException e) {
            }
        }
        return obj;
    }

    /**
     * to json
     */
    public static String toJsonString(LoginUserInfo obj) {
        String jsonString = null;
        if (obj != null) {
            Gson gson = new Gson();
            try {
                // By default Gson leaves out null fields, so unset profile fields do not appear in
                // the output.
                jsonString = gson.toJson(obj);
            } catch (JsonSyntaxException e) {
            }
        }
        return jsonString;
    }
}
