/*
 * Builds a signed POST that sends a cardId on top of the common parameters. With an empty reqUrl
 * the constructor sets no method, URL or body.
 */
package com.selnerex.beauty.pages.card.request;

import android.text.TextUtils;

import com.selnerex.beauty.util.AppUtil;
import com.selnerex.beauty.util.SignatureGen;
import com.selnerex.common.http.HttpMsg;
import com.selnerex.common.http.HttpMsg.Method;

import java.util.HashMap;

public class RequestGenCode extends HttpMsg {
    public RequestGenCode(String reqUrl,String cardId) {
        if (!TextUtils.isEmpty(reqUrl)) {
            setMethod(Method.POST);
            setUrl(reqUrl);
            setBody(buildBody(cardId));
        }

    }

    private String buildBody(String cardId) {
        HashMap<String, String> params = new HashMap<String, String>();
        HashMap<String, String> commParams = AppUtil.getCommonParams();
        // Replaces any cardId key in the common map before the copy into params.
        commParams.put("cardId", cardId);

        if (commParams != null) {
            params.putAll(commParams);
        }

        // The signature is taken over every entry before sig itself is added.
        params.put("sig", SignatureGen.sign(params));
        return SignatureGen.toParamString(params);
    }

}
