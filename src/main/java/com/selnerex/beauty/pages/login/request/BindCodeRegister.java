/*
 * Builds a POST request for the mobile-number bind call. The body merges the shared common
 * parameters with the mobile number, signs that map, and sends the result as a parameter string
 * with the signature under "sig".
 */
package com.selnerex.beauty.pages.login.request;

import android.text.TextUtils;

import com.selnerex.beauty.util.AppUtil;
import com.selnerex.beauty.util.SignatureGen;
import com.selnerex.common.http.HttpMsg;
import com.selnerex.common.http.HttpMsg.Method;

import java.util.HashMap;

public class BindCodeRegister extends HttpMsg
{

	/**
	 * An empty or null URL skips all three setters, so this class sets no method, URL or body.
	 */
	public BindCodeRegister(String url,String mobile)
	{
		if(!TextUtils.isEmpty(url))
		{
			this.setMethod(Method.POST);
			this.setUrl(url);
			this.setBody(buildSignedBindParams(mobile));
		}
	}
	
	/***
	 * 生成绑定参数 加签名
	 * @param mobile
	 */
	private String buildSignedBindParams(String mobile)
	{
		HashMap<String,String> map = new HashMap<String, String>();
		
		HashMap<String,String> commonParams = AppUtil.getCommonParams();
		commonParams.put("mobile", mobile);
		
		if(commonParams != null)
		{
			map.putAll(commonParams);
		}
		// The signature is computed before "sig" is added, so it covers every other parameter but
		// not itself.
		String signStr = SignatureGen.sign(map);
		map.put("sig", signStr);
		String param = SignatureGen.toParamString(map);
		return param;
	}
}
