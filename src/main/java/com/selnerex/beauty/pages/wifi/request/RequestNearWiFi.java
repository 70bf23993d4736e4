/*
 * Builds a signed POST request that carries a latitude and longitude with the app's common
 * parameters; it is set up only when the URL is non-empty.
 */
package com.selnerex.beauty.pages.wifi.request;

import android.text.TextUtils;

import com.selnerex.beauty.util.AppUtil;
import com.selnerex.beauty.util.SignatureGen;
import com.selnerex.common.http.HttpMsg;
import com.selnerex.common.http.HttpMsg.Method;

import java.util.HashMap;

public class RequestNearWiFi extends HttpMsg {

    public RequestNearWiFi(String url, String lati, String lng) {
        super();
        if (!TextUtils.isEmpty(url)) {
            setMethod(HttpMsg.Method.POST);
            setUrl(url);
            String param = buildParams(lati, lng);
            setBody(param);
        }
    }

    private String buildParams(String lati, String lng) {
        HashMap<String, String> params = new HashMap<>();
        HashMap<String, String> common = AppUtil.getCommonParams();
        // If the common parameters are null, lati and lng are skipped too, and only the signature
        // is sent.
        if (common != null) {
            params.putAll(common);
            params.put("lati", lati);
            params.put("lng", lng);
        }
        // sig is added after signing, so the signature covers the common parameters and the
        // coordinates but not itself.
        String sig = SignatureGen.sign(params);
        params.put("sig", sig);

        return SignatureGen.toParamString(params);
    }
}
