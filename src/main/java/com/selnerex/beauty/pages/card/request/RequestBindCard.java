/*
 * Builds a signed POST that sends a mobile number and a verification code. The constructor sets
 * the method, URL and body only when reqUrl is non-empty; otherwise nothing is set.
 */
package com.selnerex.beauty.pages.card.request;

import android.text.TextUtils;

import com.selnerex.beauty.util.AppUtil;
import com.selnerex.beauty.util.SignatureGen;
import com.selnerex.common.http.HttpMsg;
import com.selnerex.common.http.HttpMsg.Method;

import java.util.HashMap;

public class RequestBindCard extends HttpMsg {
    public RequestBindCard(String reqUrl,String mobile,String verCode) {
        if (!TextUtils.isEmpty(reqUrl)) {
            setMethod(Method.POST);
            setUrl(reqUrl);
            setBody(buildBody(mobile,verCode));
        }

    }

    private String buildBody(String mobile,String verCode) {
        HashMap<String, String> params = new HashMap<String, String>();
        HashMap<String, String> commParams = AppUtil.getCommonParams();
        // Put into the common map before copying, so these two replace any same-named keys from
        // AppUtil.
        commParams.put("mobile", mobile);
        commParams.put("verCode", verCode);
        if (commParams != null) {
            params.putAll(commParams);
        }

        // sig is computed over the map before it is added, so the signature covers every other
        // parameter but not itself.
        params.put("sig", SignatureGen.sign(params));
        return SignatureGen.toParamString(params);
    }

}
