package com.selnerex.beauty.pages.personal.request;

import android.text.TextUtils;

import com.selnerex.beauty.util.AppUtil;
import com.selnerex.beauty.util.SignatureGen;
import com.selnerex.common.http.HttpMsg;

import java.util.HashMap;

/**
 * 查询是否有消息
 */
public class RequestHasMsg extends HttpMsg
{

	/**
	 * @param url
	 *            url
	 * @param userId
	 *            userid
	 * @param type
	 *            消息类型
	 */
	public RequestHasMsg( String url, String userId, String type )
	{
		if( !TextUtils.isEmpty( url ) )
		{
			setMethod( Method.POST );

			setUrl( url );

			setBody( buildHasMsgBody( userId, type ) );
		}
	}

	/**
	 * The type argument is sent as "type" and the user id as "userId", alongside the common
	 * params.
	 */
	private String buildHasMsgBody( String userId, String type )
	{
		HashMap<String, String> paras = new HashMap<String, String>();
		HashMap<String, String> commonParams = AppUtil.getCommonParams();
		commonParams.put( "userId", userId );
		commonParams.put( "type", type );
		if( commonParams != null )
		{
			paras.putAll( commonParams );
		}
		// The signature covers only the entries present now, so any new param must be put above
		// this line.
		paras.put( "sig", SignatureGen.sign(paras) );
		return SignatureGen.toParamString(paras);
	}
}
