/*
 * EventBus payload for the consume-record request. code and msg come from BaseEvent, and resp is
 * stored as given and may be null. requestType and position let a receiver match the reply to the
 * page it asked for.
 */
package com.selnerex.beauty.pages.card.event;

import com.selnerex.beauty.pages.card.model.GetRecordResp;
import com.selnerex.beauty.util.BaseEvent;
import com.selnerex.beauty.util.EBConstant.REQUEST_TYPE;

/**
 * Carries the consume-record response along with the code and message, the request type and the
 * page.
 */
public class GetRecordListEvent extends BaseEvent {
	public GetRecordResp	resp;
	public REQUEST_TYPE		requestType;
	public int				position;

	public GetRecordListEvent(int code, String msg, GetRecordResp resp, REQUEST_TYPE requestType, int position) {
		this.code = code;
		this.msg = msg;
		this.resp = resp;
		this.requestType = requestType;
		this.position = position;
	}
}
