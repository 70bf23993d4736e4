/*
 * Builds a POST request for the share list whose body holds only the common params plus a "sig"
 * computed over them.
 */
package com.selnerex.beauty.pages.personal.request;

import android.text.TextUtils;

import com.selnerex.beauty.util.AppUtil;
import com.selnerex.beauty.util.SignatureGen;
import com.selnerex.common.http.HttpMsg;

import java.util.HashMap;

/**
 * 查找分享界面的列表
 */
public class RequestGetShareList extends HttpMsg
{
	public RequestGetShareList( String url )
	{
		// With a null or empty url, nothing is set on the message.
		if( !TextUtils.isEmpty( url ) )
		{
			setMethod( Method.POST );

			setUrl( url );

			setBody( buildShareListBody() );
		}
	}

	private String buildShareListBody()
	{
		HashMap<String, String> paras = new HashMap<String, String>();
		HashMap<String, String> commonParams = AppUtil.getCommonParams();
		if( commonParams != null )
		{
			paras.putAll( commonParams );
		}
		paras.put( "sig", SignatureGen.sign(paras) );
		return SignatureGen.toParamString(paras);
	}
}
