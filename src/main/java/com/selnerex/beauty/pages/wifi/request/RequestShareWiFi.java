/*
 * Builds a signed POST request that shares one network's SSID, BSSID and password together with
 * the app's common parameters; nothing is set when the URL is empty.
 */
package com.selnerex.beauty.pages.wifi.request;

import android.text.TextUtils;

import com.selnerex.beauty.util.AppUtil;
import com.selnerex.beauty.util.SignatureGen;
import com.selnerex.common.http.HttpMsg;
import com.selnerex.common.http.HttpMsg.Method;

import java.util.HashMap;

public class RequestShareWiFi extends HttpMsg {

    public RequestShareWiFi(String url, String ssid, String bssid, String pwd) {
        super();
        if (!TextUtils.isEmpty(url)) {
            setMethod(HttpMsg.Method.POST);
            setUrl(url);
            String param = buildParams(ssid, bssid, pwd);
            setBody(param);
        }
    }

    private String buildParams(String ssid, String bssid, String pwd) {
        HashMap<String, String> params = new HashMap<>();
        HashMap<String, String> common = AppUtil.getCommonParams();

        // The network fields go into the common map before it is copied, so they are signed with
        // it. A value passed as null is stored as null in the HashMap.
        common.put("ssid", ssid);
        common.put("bssid", bssid);
        common.put("pwd", pwd);

        if (common != null) {
            params.putAll(common);
        }
        String sig = SignatureGen.sign(params);
        params.put("sig", sig);

        return SignatureGen.toParamString(params);
    }
}
