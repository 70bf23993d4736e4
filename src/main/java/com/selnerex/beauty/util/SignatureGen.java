/*
 * Builds the two halves of a signed request from one parameter map. sign hashes the parameters in
 * key order into a signature, and toParamString encodes them, in the map's own iteration order, as
 * a form body. The signature leaves out the sig key, so its result can be stored under sig in the
 * same map, and toParamString can then send that map without the signature changing.
 */
package com.selnerex.beauty.util;

import com.selnerex.common.util.MD5Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Signs request parameters and turns them into a POST body.
 */
public class SignatureGen {

    private SignatureGen() {
    }

    /**
     * MD5 (lowercase hex) of the parameters sorted by key and joined as k=v with "&". A null key
     * and the "sig" key itself are left out; a null value signs as empty.
     */
    public static String sign(Map<String, String> params) {
        // Keys are copied into a list so they can be sorted; the map itself is never reordered.
        List<String> keys = new ArrayList<String>();
        for (String key : params.keySet()) {
            if (key != null && !"sig".equals(key)) {
                keys.add(key);
            }
        }
        // Sorting makes the signature independent of the map's iteration order: {b=2, a=1} joins
        // as a=1&b=2 whatever map type holds it.
        Collections.sort(keys);
        StringBuilder builder = new StringBuilder();
        for (String key : keys) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            String value = params.get(key);
            // Values are joined raw here, not URL-encoded as in toParamString.
            builder.append(key).append('=').append(value == null ? "" : value);
        }
        return MD5Util.getMD5(builder.toString());
    }

    /**
     * application/x-www-form-urlencoded body in UTF-8. A null key is skipped; a null value is sent
     * empty.
     */
    public static String toParamString(Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getKey() == null) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append('&');
            }
            String value = entry.getValue();
            // Both key and value are encoded, so an & or = inside them cannot split a pair; a
            // space becomes +.
            builder.append(encode(entry.getKey())).append('=').append(encode(value == null ? "" : value));
        }
        return builder.toString();
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
