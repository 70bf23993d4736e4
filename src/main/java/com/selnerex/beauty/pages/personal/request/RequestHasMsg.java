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
	 * @param mUserId
	 *            userid
	 * @param state
	 *            消息类型
	 */
	public RequestHasMsg( String url, String mUserId, String state )
	{
		if( !TextUtils.isEmpty( url ) )
		{
			setMethod( Method.POST );

			setUrl( url );

			setBody( buildHasMsgBody( mUserId, state ) );
		}
	}

	/**
	 * The state argument is sent as "type" and the user id as "userId", alongside the common
	 * params.
	 */
	private String buildHasMsgBody( String mUserId, String state )
	{
		HashMap<String, String> paras = new HashMap<String, String>();
		HashMap<String, String> paras1 = AppUtil.getCommonParams();
		paras1.put( "userId", mUserId );
		paras1.put( "type", state );
		if( paras1 != null )
		{
			paras.putAll( paras1 );
		}
		// The signature covers only the entries present now, so any new param must be put above
		// this line.
		paras.put( "sig", SignatureGen.sign(paras) );
		String body = SignatureGen.toParamString(paras);
		return body;
	}
}
