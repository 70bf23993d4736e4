/*
 * Builds a signed POST request for one page of merchants. The constructor sets the method, URL and
 * body. The body holds the common app parameters, the lookup keys and the page number, signed and
 * turned into a parameter string.
 */
package com.selnerex.beauty.pages.merchant.request;

import android.text.TextUtils;

import com.selnerex.beauty.util.AppUtil;
import com.selnerex.beauty.util.SignatureGen;
import com.selnerex.common.http.HttpMsg;
import com.selnerex.common.http.HttpMsg.Method;

import java.util.HashMap;

/**
 * 获取商家列表.
 */
public class RequestMerchant extends HttpMsg {

	/**
	 * 
	 * @param url ：URL
	 * @param merchantId ：商家ID
	 * @param ssid：wifi名字
	 * @param bssid：wifi mac地址
	 * @param page ：当前页号
	 *
	 */
	public RequestMerchant(String url,String merchantId,String ssid,String bssid,int page){
		
		// With an empty or null URL, nothing is set on the message.
		if (!TextUtils.isEmpty(url)) {
				
			setMethod(Method.POST);
			setUrl(url);
			setBody(buildSignedQuery(merchantId,ssid,bssid,page));
		}

	}

	private String buildSignedQuery(String merchantId,String ssid,String bssid,int page) {
		HashMap<String, String> paramsMap = new HashMap<String, String>();		
		HashMap<String, String> commonMap = AppUtil.getCommonParams();

				
				// A merchant ID wins over the Wi-Fi keys, and an empty ssid or bssid is left out.
				if (TextUtils.isEmpty(merchantId)) {
					if (!TextUtils.isEmpty(ssid)) {
						commonMap.put("ssid", ssid);
					}
					if (!TextUtils.isEmpty(bssid)) {
						commonMap.put("bssid",bssid);
					}
				}else {
					commonMap.put("merchantId",merchantId);
				}				

				commonMap.put("page", page+"");				
				if (commonMap != null) {
				paramsMap.putAll(commonMap);
				}
				// The signature covers every other parameter, so it must be added last.
				paramsMap.put("sig", SignatureGen.sign(paramsMap));
		return SignatureGen.toParamString(paramsMap);
	}
}
