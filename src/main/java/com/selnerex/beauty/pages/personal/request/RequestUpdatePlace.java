/*
 * Builds a POST request that saves a user's address. The user id, street address, province, city
 * and area are each sent under their own name with the common params, and a "sig" over all of them
 * is added before the map becomes the body string.
 */
package com.selnerex.beauty.pages.personal.request;

import android.text.TextUtils;

import com.selnerex.beauty.util.AppUtil;
import com.selnerex.beauty.util.SignatureGen;
import com.selnerex.common.http.HttpMsg;

import java.util.HashMap;

/**
 * 更新地址
 */
public class RequestUpdatePlace extends HttpMsg
{
	public RequestUpdatePlace( String url, String userid, String addr,
	        String province, String city, String area )
	{
		if( !TextUtils.isEmpty( url ) )
		{
			setMethod( HttpMsg.Method.POST );

			setUrl( url );

			setBody( buildUpdatePlaceBody( userid, addr, province, city, area ) );
		}
	}

	private String buildUpdatePlaceBody( String userid, String addr,
	        String province, String city, String area )
	{
		HashMap<String, String> paras = new HashMap<String, String>();
		HashMap<String, String> commonParams = AppUtil.getCommonParams();

		commonParams.put( "userId", userid );
		commonParams.put( "addr", addr );
		commonParams.put( "province", province );
		commonParams.put( "city", city );
		commonParams.put( "area", area );

		if( commonParams != null )
		{
			paras.putAll( commonParams );
		}
		// sig is computed only after every address field is in the map; a field added after this
		// line would not be covered.
		paras.put( "sig", SignatureGen.sign(paras) );
		return SignatureGen.toParamString(paras);

	}
}
