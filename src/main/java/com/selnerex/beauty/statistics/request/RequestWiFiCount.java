/*
 * Builds a POST request that reports a Wi-Fi count event for a module, channel, device and
 * merchant. The payload is layered onto AppUtil.getCommonParams, so device, model, brand, app,
 * version, user, channel and location entries travel beside the Base64-encoded JSON under "data".
 * The signature is computed over that merged map and then added as "sig" before the map is
 * rendered to a parameter string. Setup happens only for a non-empty URL.
 */
package com.selnerex.beauty.statistics.request;

import android.text.TextUtils;
import android.util.Base64;

import com.selnerex.beauty.statistics.model.CountWiFiData;
import com.selnerex.beauty.util.AppUtil;
import com.selnerex.beauty.util.Base64Util;
import com.selnerex.beauty.util.SignatureGen;
import com.selnerex.common.http.HttpMsg;
import com.selnerex.common.http.HttpMsg.Method;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public class RequestWiFiCount extends HttpMsg {
    public RequestWiFiCount(String url, String module, String channel,
            String deviceId, String merchantId) {
        if (!TextUtils.isEmpty(url)) {
            setMethod(HttpMsg.Method.POST);
            setUrl(url);
            setBody(buildSignedParams(module, channel, deviceId, merchantId));
        }
    }

    private String buildSignedParams(String module, String channel, String deviceId,
            String merchantId) {
        HashMap<String, String> params = new HashMap<String, String>();
        HashMap<String, String> commonParams = AppUtil.getCommonParams();
        CountWiFiData wifiData = new CountWiFiData(module, channel, deviceId, merchantId);

        // 添加自定义数据
        String dataValue = null;

        String jsonString = CountWiFiData.toJsonString(wifiData);
        if (!TextUtils.isEmpty(jsonString)) {
            byte[] encodeValue = Base64Util.encode(jsonString.getBytes(),
                    Base64.DEFAULT);
            if (encodeValue != null) {
                try {
                    dataValue = new String(encodeValue, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        // "data" is added to the fresh common-parameter map; a null dataValue from empty JSON or
        // failed encoding is stored as is.
        commonParams.put("data", dataValue);
        if (commonParams != null) {
            params.putAll(commonParams);
        }
        // Signing comes before adding "sig", so every common parameter plus "data" is covered, but
        // the signature itself is not.
        params.put("sig", SignatureGen.sign(params));
        return SignatureGen.toParamString(params);
    }
}
