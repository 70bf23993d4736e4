/*
 * Builds a POST request for the cities under a given code, sent as "pid" together with the common
 * params and signed with a "sig" entry before the map becomes the body string.
 */
package com.selnerex.beauty.pages.personal.request;

import android.text.TextUtils;

import com.selnerex.beauty.util.AppUtil;
import com.selnerex.beauty.util.SignatureGen;
import com.selnerex.common.http.HttpMsg;

import java.util.HashMap;

/**
 * 查找城市
 */
public class RequestCity extends HttpMsg
{
	public RequestCity( String url, String cityCode )
	{
		// A null or empty url leaves the method, url and body unset.
		if( !TextUtils.isEmpty( url ) )
		{
			setMethod( Method.POST );

			setUrl( url );

			setBody( buildCityBody( cityCode ) );
		}
	}

	private String buildCityBody( String cityCode )
	{
		HashMap<String, String> paras = new HashMap<String, String>();
		HashMap<String, String> commonParams = AppUtil.getCommonParams();
		commonParams.put( "pid", cityCode );
		if( commonParams != null )
		{
			paras.putAll( commonParams );
		}
		paras.put( "sig", SignatureGen.sign(paras) );
		return SignatureGen.toParamString(paras);
	}
}
