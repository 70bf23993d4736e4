/*
 * Static Gson helpers shared by request and response models: parse JSON into a given class or
 * serialise an object, each with a new Gson instance per call.
 */
package com.selnerex.beauty.util;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * <p>请求数据基类
 * 
 */
public class BaseRequest implements KeepBase {

    /**
     * Returns null for null or malformed JSON; the syntax error is swallowed.
     */
    public static <T> T getFromJson(Class<T> classOfT, String json) {
        T result = null;
        if (json != null) {
            Gson gson = new Gson();
            try {
                result = gson.fromJson(json, classOfT);
            } catch (JsonSyntaxException ignored) {
            }
        }
        return result;
    }
    
    /**
     * Returns null for a null source, otherwise Gson's JSON text.
     */
    public static String toJsonString(Object src) {
        String result = null;
        if (src != null) {
            Gson gson = new Gson();
            try {
                result = gson.toJson(src);
            } catch (JsonSyntaxException ignored) {
            }
        }
        return result;
    }
}
