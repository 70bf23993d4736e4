/*
 * Event-bus message for a share request, holding the result code, the message and the GetShareResp
 * received.
 */
package com.selnerex.beauty.pages.card.event;

import com.selnerex.beauty.pages.card.model.GetShareResp;
import com.selnerex.beauty.util.BaseEvent;

public class ShareCardEvent extends BaseEvent {
	public GetShareResp	shareResp;
	

	public ShareCardEvent(int code, String msg, GetShareResp shareResp) {
		this.code = code;
		this.msg = msg;
		this.shareResp = shareResp;
	}

}
