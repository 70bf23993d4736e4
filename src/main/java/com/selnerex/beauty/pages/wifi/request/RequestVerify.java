/*
 * A plain GET request to the given URL with no body; if the URL is null or empty, neither the
 * method nor the URL is set.
 */
package com.selnerex.beauty.pages.wifi.request;

import android.text.TextUtils;

import com.selnerex.common.http.HttpMsg;
import com.selnerex.common.http.HttpMsg.Method;

public class RequestVerify extends HttpMsg {
    public RequestVerify(String url) {
        super();
        if (!TextUtils.isEmpty(url)) {
            setMethod(HttpMsg.Method.GET);
            setUrl(url);
        }
    }
}
