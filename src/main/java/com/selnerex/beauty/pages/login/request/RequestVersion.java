/*
 * Builds a signed POST version-check request whose body holds only the common parameters, a
 * signature over them under "sig", and the serialised result.
 */
package com.selnerex.beauty.pages.login.request;

import android.text.TextUtils;

import com.selnerex.beauty.util.AppUtil;
import com.selnerex.beauty.util.SignatureGen;
import com.selnerex.common.http.HttpMsg;
import com.selnerex.common.http.HttpMsg.Method;

import java.util.HashMap;

public class RequestVersion extends HttpMsg
{
	public RequestVersion(String url)
	{
		// The body is built only for a non-empty URL.
		if(!TextUtils.isEmpty(url))
		{
			this.setMethod(Method.POST);
			this.setUrl(url);
			this.setBody(buildSignedVersionParams());
		}
	}
	
	/***
	 * 生成版本参数 加签名
	 */
	private String buildSignedVersionParams()
	{
		HashMap<String,String> map = new HashMap<String, String>();
		
		HashMap<String,String> commonParams = AppUtil.getCommonParams();
		
		if(commonParams != null)
		{
			map.putAll(commonParams);
		}
		// If the common map is null, the signature is taken over an empty map and the body holds
		// only "sig".
		String signStr = SignatureGen.sign(map);
		map.put("sig", signStr);
		String param = SignatureGen.toParamString(map);
		return param;
	}
}
