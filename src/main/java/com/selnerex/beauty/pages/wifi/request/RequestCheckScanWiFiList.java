/*
 * Builds a signed POST request that sends scanned SSIDs and BSSIDs, each list joined into one
 * comma-terminated string, together with the app's common parameters. The constructor sets the
 * method, URL and body only when the URL and both lists are non-empty; otherwise none of them is
 * set.
 */
package com.selnerex.beauty.pages.wifi.request;

import android.text.TextUtils;

import com.selnerex.beauty.util.AppUtil;
import com.selnerex.beauty.util.SignatureGen;
import com.selnerex.common.http.HttpMsg;
import com.selnerex.common.http.HttpMsg.Method;

import java.util.ArrayList;
import java.util.HashMap;

public class RequestCheckScanWiFiList extends HttpMsg {

    public RequestCheckScanWiFiList(String url, ArrayList<String> ssids, ArrayList<String> bssids) {
        super();

        if (!TextUtils.isEmpty(url) && ssids != null && ssids.size() != 0 && bssids != null && bssids.size() != 0) {
            setMethod(HttpMsg.Method.POST);
            setUrl(url);
            String param = buildParams(ssids, bssids);
            setBody(param);
        }
    }

    private String buildParams(ArrayList<String> ssids, ArrayList<String> bssids) {
        HashMap<String, String> params = new HashMap<>();
        HashMap<String, String> common = AppUtil.getCommonParams();
        StringBuilder sSID = new StringBuilder();
        StringBuilder bSSID = new StringBuilder();
        // Every item, the last one included, gets a trailing comma, so ["Home", "Cafe"] becomes
        // "Home,Cafe,". The BSSID loop below does the same.
        for (int i = 0; i < ssids.size(); i++) {
            String ssid = ssids.get(i);
            sSID.append(ssid + ",");
        }
        for (int j = 0; j < bssids.size(); j++) {
            String bssid = bssids.get(j);
            bSSID.append(bssid + ",");
        }

        common.put("ssid", sSID.toString());
        common.put("bssid", bSSID.toString());

        if (common != null) {
            params.putAll(common);
        }

        // The signature is computed over all the other parameters and only then stored as "sig",
        // so it does not cover itself.
        String sig = SignatureGen.sign(params);
        params.put("sig", sig);

        return SignatureGen.toParamString(params);
    }
}
