/*
 * Builds a POST feedback request that sends content and phone as "content" and "contact" with the
 * common params, then adds a "sig" entry before turning the map into the body string.
 */
package com.selnerex.beauty.pages.personal.request;

import android.text.TextUtils;

import com.selnerex.beauty.util.AppUtil;
import com.selnerex.beauty.util.SignatureGen;
import com.selnerex.common.http.HttpMsg;

import java.util.HashMap;

/**
 * 意见反馈请求
 */
public class RequestFeedBack extends HttpMsg
{
	public RequestFeedBack( String url, String content,
            String phone )
	{
		if( !TextUtils.isEmpty( url ) )
		{
			setMethod( HttpMsg.Method.POST );

			setUrl( url );

			setBody( buildFeedBackBody( content, phone ) );
		}
	}

	private String buildFeedBackBody( String content,
	        String phone )
	{
		HashMap<String, String> paras = new HashMap<String, String>();
		HashMap<String, String> commonParams = AppUtil
		        .getCommonParams();
		commonParams.put( "content", content );
		commonParams.put( "contact", phone );
		if( commonParams != null )
		{
			paras.putAll( commonParams );
		}
		// sig is added last, so SignatureGen.sign sees every other field and sig is not part of
		// its own input.
		paras.put( "sig",
		        SignatureGen.sign( paras ) );
		return SignatureGen.toParamString( paras );
	}
}
