/*
 * Builds a POST request whose body is a signed search query. The keyword and search type join the
 * app's common parameters, the signature is computed over that map before sig is added, and the
 * map is serialized. An empty URL leaves method, URL and body unset.
 */
package com.selnerex.beauty.pages.search.request;

import android.text.TextUtils;

import com.selnerex.beauty.util.AppUtil;
import com.selnerex.beauty.util.SignatureGen;
import com.selnerex.common.http.HttpMsg;

import java.util.HashMap;

public class RequestSearch extends HttpMsg {

    public RequestSearch(String requestUrl, String keyword, String searchType) {
        if (!TextUtils.isEmpty(requestUrl)) {
            setMethod(HttpMsg.Method.POST);
            setUrl(requestUrl);
            setBody(buildSignedQuery(keyword, searchType));
        }
    }

    private String buildSignedQuery(String keyword, String searchType) {
        HashMap<String, String> map = new HashMap<String, String>();

        HashMap<String, String> commonParams = AppUtil.getCommonParams();
        // When there are no common parameters, keyword and search are not sent either, and the
        // body carries only sig.
        if (commonParams != null) {
            commonParams.put("keyword", keyword);
            commonParams.put("search", searchType);
            map.putAll(commonParams);
        }

        String sig = SignatureGen.sign(map);
        map.put("sig", sig);

        return SignatureGen.toParamString(map);

    }

}
