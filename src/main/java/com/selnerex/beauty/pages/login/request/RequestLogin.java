/*
 * Builds a signed POST login request. The body contains the common parameters plus telno and pwd,
 * a signature over them under "sig", and is serialised by SignatureGen.
 */
package com.selnerex.beauty.pages.login.request;

import android.text.TextUtils;

import com.selnerex.beauty.util.AppUtil;
import com.selnerex.beauty.util.SignatureGen;
import com.selnerex.common.http.HttpMsg;
import com.selnerex.common.http.HttpMsg.Method;

import java.util.HashMap;

public class RequestLogin extends HttpMsg
{
	public RequestLogin(String url,String telno,String pwd)
	{
		// The setters run only for a non-empty URL.
		if(!TextUtils.isEmpty(url))
		{
			this.setMethod(Method.POST);
			this.setUrl(url);
			this.setBody(buildSignedLoginParams(telno,pwd));
		}
	}
	private String buildSignedLoginParams(String telno,String pwd)
	{
		HashMap<String,String> map = new HashMap<String, String>();
		
		HashMap<String,String> commonParams = AppUtil.getCommonParams();
		commonParams.put("telno", telno);
		// pwd goes into the body exactly as passed and is included in the signed set.
		commonParams.put("pwd", pwd);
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
