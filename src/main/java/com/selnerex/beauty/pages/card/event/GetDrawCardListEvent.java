/*
 * EventBus payload for the drawn-card list request, filled in one constructor call. code and msg
 * are BaseEvent fields, and response is stored exactly as given, null included. A receiver should
 * therefore check both the code and response.
 */
package com.selnerex.beauty.pages.card.event;

import com.selnerex.beauty.pages.card.model.GetDrawCardResp;
import com.selnerex.beauty.util.BaseEvent;
import com.selnerex.beauty.util.EBConstant.REQUEST_TYPE;

/**
 * Carries the drawn-card list response along with the code and message, the request type and the
 * page.
 */
public class GetDrawCardListEvent extends BaseEvent {
	public GetDrawCardResp	response;
	public REQUEST_TYPE		requestType;
	public int				position;

	public GetDrawCardListEvent(int code, String msg, GetDrawCardResp response, REQUEST_TYPE requestType, int position) {
		this.code = code;
		this.msg = msg;
		this.response = response;
		this.requestType = requestType;
		this.position = position;
	}
}
