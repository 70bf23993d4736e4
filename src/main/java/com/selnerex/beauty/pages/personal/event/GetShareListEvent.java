/*
 * Bundles one share-list result for event subscribers: the result code and message, the parsed
 * ShareListResp, and the request type and position it was posted with.
 */
package com.selnerex.beauty.pages.personal.event;

import com.selnerex.beauty.pages.personal.model.ShareListResp;
import com.selnerex.beauty.util.EBConstant;

/**
 * 
 * [获取我的分享列表]<br/>
 *
 */
public class GetShareListEvent {
	public int resultCode;
	public String msg;
	public ShareListResp shareInfo;
	public EBConstant.REQUEST_TYPE requestType;
	public int position;

	/**
	 * Fields are public and set once here; subscribers read them directly. A failed request comes
	 * with code -1 and a null shareInfo.
	 */
	public GetShareListEvent(int resultCode, String msg, ShareListResp shareInfo,
			EBConstant.REQUEST_TYPE requestType, int position) {
		this.resultCode = resultCode;
		this.msg = msg;
		this.shareInfo = shareInfo;
		this.requestType = requestType;
		this.position = position;
	}
}
