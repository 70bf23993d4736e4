/*
 * Builds a POST request that reports one statistics event (module, event, extra text) together
 * with device, app and location details. The constructor sets method, URL and body only when the
 * URL is non-empty. The body comes from a ReportStatisticsData serialised to JSON and
 * Base64-encoded into a single "data" parameter. A "sig" computed by SignatureGen over that
 * parameter is then added, and the map is rendered with SignatureGen.toParamString. Location comes
 * from LoginDataHelper's cached LocationData.
 */
package com.selnerex.beauty.statistics.request;

import android.text.TextUtils;
import android.util.Base64;

import com.selnerex.beauty.pages.personal.model.LocationData;
import com.selnerex.beauty.statistics.model.ReportStatisticsData;
import com.selnerex.beauty.util.AppUtil;
import com.selnerex.beauty.util.Base64Util;
import com.selnerex.beauty.util.LoginDataHelper;
import com.selnerex.beauty.util.SignatureGen;
import com.selnerex.common.device.AppEnvUtils;
import com.selnerex.common.http.HttpMsg;
import com.selnerex.common.http.HttpMsg.Method;
import com.selnerex.common.runtime.ApplicationDelegate;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public class RequestStatisticsNew extends HttpMsg {
    public RequestStatisticsNew(String url, String module, String event,
            String ext) {
        // An empty or null URL skips all setup, so no method, URL or body is set on this message.
        if (!TextUtils.isEmpty(url)) {
            setMethod(HttpMsg.Method.POST);
            setUrl(url);


            setBody(buildSignedParams(module, event, ext));
        }
    }

    private String buildSignedParams(String module, String event,
            String ext) {
        // Location fields default to empty strings so the report still builds when no location has
        // been cached.
        String city = "";
        String latitude = "";
        String longitude = "";
        LocationData locationData = LoginDataHelper.getInstance()
                .getLocationData();
        if (locationData != null) {
            city = locationData.city;
            latitude = locationData.latitude;
            longitude = locationData.longitude;
        }
        // Brand and model are joined into one field with no separator, and the version code
        // becomes a string by concatenation with "".
        ReportStatisticsData data = new ReportStatisticsData(module,
                event, ext, AppUtil.getChannelId(),
                AppEnvUtils.getAndroidId(ApplicationDelegate.getApplication()), city,
                AppEnvUtils.getEncodedBrand() + AppEnvUtils.getEncodedModel(),
                latitude, longitude, "" + AppUtil.getVersionCode(), "ANDROID",
                AppUtil.getUserId());
        HashMap<String, String> map = new HashMap<String, String>();
        HashMap<String, String> params = new HashMap<String, String>();

        // 添加自定义数据
        String dataValue = null;

        // dataValue stays null when serialisation yields nothing or Base64 encoding returns null,
        // and that null is still put under "data".
        String jsonString = ReportStatisticsData.toJsonString(data);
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
        params.put("data", dataValue);
        if (params != null) {
            map.putAll(params);
        }
        // The signature is computed before "sig" is inserted, so it covers only the "data" entry
        // and not itself.
        map.put("sig", SignatureGen.sign(map));
        return SignatureGen.toParamString(map);
    }
}
