/*
 * Builds a signed POST request for paged data. The body carries the common parameters with userId,
 * type and page, signs them, then adds "sig" before serialising.
 */
package com.selnerex.beauty.pages.login.request;

import android.text.TextUtils;

import com.selnerex.beauty.util.AppUtil;
import com.selnerex.beauty.util.SignatureGen;
import com.selnerex.common.http.HttpMsg;
import com.selnerex.common.http.HttpMsg.Method;

import java.util.HashMap;

public class RequestInformation extends HttpMsg
{

	public RequestInformation(String url,String userId,String type,int page) 
	{
		if(!TextUtils.isEmpty(url))
		{
			this.setMethod(Method.POST);
			this.setUrl(url);
			// The body is only built when a URL is given, so an empty URL also skips collecting
			// the common parameters.
			this.setBody(buildSignedInfoParams(userId, type,page));
		}
	}
	
	/***
	 * 生成数据请求参数  加签名
	 * @param userId
	 * @param type
	 * @param page
	 */
	private String buildSignedInfoParams(String userId,String type,int page)
	{
		HashMap<String, String> map = new HashMap<String, String>();
		
		HashMap<String, String> commonParams = AppUtil.getCommonParams();
		commonParams.put("userId", userId);
		commonParams.put("type", type);
		// Every value in the map is a String, so page is sent as its decimal text; for example, 2
		// becomes "2".
		commonParams.put("page", page+"");
		if(commonParams != null)
		{
			map.putAll(commonParams);
		}
		String signStr = SignatureGen.sign(map);
		map.put("sig", signStr);
		String param = SignatureGen.toParamString(map);
		return param;
	}
}
