/*
 * Builds a POST request for a verification-code call. The body is the common parameters plus telno
 * and type, signed, with the signature appended as "sig" and then serialised.
 */
package com.selnerex.beauty.pages.login.request;

import android.text.TextUtils;

import com.selnerex.beauty.util.AppUtil;
import com.selnerex.beauty.util.SignatureGen;
import com.selnerex.common.http.HttpMsg;
import com.selnerex.common.http.HttpMsg.Method;

import java.util.HashMap;

public class RequestCodeRegister extends HttpMsg
{

	public RequestCodeRegister(String url,String telno,String type) 
	{
		// With an empty or null URL nothing is set on the message by this constructor.
		if(!TextUtils.isEmpty(url))
		{
			this.setMethod(Method.POST);
			this.setUrl(url);
			this.setBody(buildSignedCodeParams(telno,type));
		}
	}
	
	/***
	 * 生成电话号码参数  加签名
	 * @param telno
	 * @param type
	 */
	private String buildSignedCodeParams(String telno,String type)
	{
		HashMap<String,String> map = new HashMap<String, String>();
		
		HashMap<String,String> commonParams = AppUtil.getCommonParams();
		commonParams.put("telno", telno);
		commonParams.put("type", type);
		
		if(commonParams != null)
		{
			map.putAll(commonParams);
		}
		// Signing happens after telno and type are merged in, so changing either value changes the
		// signature.
		String signStr = SignatureGen.sign(map);
		map.put("sig", signStr);
		String param = SignatureGen.toParamString(map);
		return param;
	}
}
