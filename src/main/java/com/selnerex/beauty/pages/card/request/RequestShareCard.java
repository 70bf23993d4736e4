/*
 * Builds a signed POST that sends an amount, a cardId, a remark and an expiry time on top of the
 * common parameters. With an empty reqUrl the constructor sets no method, URL or body.
 */
package com.selnerex.beauty.pages.card.request;

import android.text.TextUtils;

import com.selnerex.beauty.util.AppUtil;
import com.selnerex.beauty.util.SignatureGen;
import com.selnerex.common.http.HttpMsg;
import com.selnerex.common.http.HttpMsg.Method;

import java.util.HashMap;

public class RequestShareCard extends HttpMsg {
    public RequestShareCard(String reqUrl, String money, String cardId,String remark, String expTime) {
        if (!TextUtils.isEmpty(reqUrl)) {
            setMethod(Method.POST);
            setUrl(reqUrl);
            setBody(buildBody(money, cardId,remark,expTime));
        }

    }

    private String buildBody(String money, String cardId,String remark, String expTime) {
        HashMap<String, String> params = new HashMap<String, String>();
        HashMap<String, String> commParams = AppUtil.getCommonParams();
        // The four values replace same-named keys in the common map. A null argument is stored as
        // a null value, which HashMap allows.
        commParams.put("money", money);
        commParams.put("cardId", cardId);
        commParams.put("remark", remark);
        commParams.put("expTime", expTime);
        if (commParams != null) {
            params.putAll(commParams);
        }

        // sig is computed over all the entries before it is added, then everything is turned into
        // the body string.
        params.put("sig", SignatureGen.sign(params));
        return SignatureGen.toParamString(params);
    }

}
