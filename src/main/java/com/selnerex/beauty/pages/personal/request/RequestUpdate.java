/*
 * Builds a POST request that changes one profile field. The caller's key constant is mapped to the
 * server's field name and sent with the value, the user id and the common params. A "sig" entry is
 * then added, and the map becomes the body string.
 */
package com.selnerex.beauty.pages.personal.request;

import android.text.TextUtils;

import com.selnerex.beauty.util.AppUtil;
import com.selnerex.beauty.util.SignatureGen;
import com.selnerex.common.http.HttpMsg;

import java.util.HashMap;

/**
 * 更新个人信息网络操作
 * 
 */
public class RequestUpdate extends HttpMsg
{
	/**
	 * 更新个人资料
	 * 
	 * @param url
	 *            更新url
	 * @param userid
	 *            操作的用户
	 * @param key
	 *            哪一个字段
	 * @param value
	 *            字段的值
	 */
	public RequestUpdate( String url, String userid, String key, String value )
	{
		if( !TextUtils.isEmpty( url ) )
		{
			setMethod( Method.POST );

			setUrl( url );

			setBody( buildUpdateBody( userid, key, value ) );
		}
	}

	private String buildUpdateBody( String userid, String key, String value )
	{
		HashMap<String, String> paras = new HashMap<String, String>();
		HashMap<String, String> commonParams = AppUtil.getCommonParams();
		String keyname = null;
		// Maps key constants to field names; for example, USER_PLACE with value "x" is sent as
		// addr=x. Any other key leaves keyname null.
		switch( key )
		{
		// 昵称
		case "USER_NICK":
			keyname = "nickname";
			break;
		// 头像
		case "USER_HEAD":
			keyname = "avatar";
			break;
		// 性别
		case "USER_SEX":
			keyname = "gender";
			break;
		// 生日
		case "USER_BIRTH":
			keyname = "birth";
			break;
		// 地址
		case "USER_PLACE":
			keyname = "addr";
			break;
		// QQ
		case "USER_QQ":
			keyname = "qq";
			break;
		// 姓名
		case "USER_NAME":
			keyname = "username";
			break;
		// 电话号码
		case "USER_PHONE":
			keyname = "telno";
			break;
		default:
			break;
		}
		if( key != null )
		{
			commonParams.put( keyname, value );
		}
		commonParams.put( "userId", userid );
		if( commonParams != null )
		{
			paras.putAll( commonParams );
		}
		// Signing happens after the field and userId are in place, so both are covered by sig.
		paras.put( "sig", SignatureGen.sign(paras) );
		return SignatureGen.toParamString(paras);
	}
}
