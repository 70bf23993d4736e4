/*
 * Builds a signed POST registration request. The body holds the common parameters with telno, pwd
 * and randcode, is signed, gains "sig", and is turned into a parameter string.
 */
package com.selnerex.beauty.pages.login.request;

import android.text.TextUtils;

import com.selnerex.beauty.util.AppUtil;
import com.selnerex.beauty.util.SignatureGen;
import com.selnerex.common.http.HttpMsg;
import com.selnerex.common.http.HttpMsg.Method;

import java.util.HashMap;

public class RequestRegister extends HttpMsg
{
	public RequestRegister(String url,String telno,String pwd,String randcode )
	{
		if(!TextUtils.isEmpty(url))
		{
			this.setMethod(Method.POST);
			this.setUrl(url);
			// The body is only built and attached when the URL is non-empty.
			this.setBody(buildSignedRegisterParams(telno,pwd,randcode));
		}
	}
	/**
	 * 生成注册参数
	 * @param telno
	 * @param pwd
	 * @param randcode
	 */
	private String buildSignedRegisterParams(String telno,String pwd,String randcode)
	{
		HashMap<String, String> map = new HashMap<String, String>();
		
		HashMap<String,String> commonParams = AppUtil.getCommonParams();
		commonParams.put("telno", telno);
		commonParams.put("pwd", pwd);
		// randcode is signed together with telno and pwd, so all three must be final before this
		// method runs.
		commonParams.put("randcode", randcode);
		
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
