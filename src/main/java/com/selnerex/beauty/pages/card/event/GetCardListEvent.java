/*
 * EventBus payload for the card-list request. code and msg are inherited from BaseEvent and set
 * here. A receiver checks for code 0 and a non-null cardListResp before using its data, as
 * MyCardListView does. requestType and position tell which kind of request this was and which page
 * it asked for.
 */
package com.selnerex.beauty.pages.card.event;

import com.selnerex.beauty.pages.card.model.GetCardResp;
import com.selnerex.beauty.util.BaseEvent;
import com.selnerex.beauty.util.EBConstant.REQUEST_TYPE;

/**
 * Carries the card list response along with the code and message, the request type and the page.
 */
public class GetCardListEvent extends BaseEvent {
	public GetCardResp	cardListResp;
	public REQUEST_TYPE	requestType;
	public int			position;

	public GetCardListEvent(int code, String msg, GetCardResp cardListResp, REQUEST_TYPE requestType, int position) {
		this.code = code;
		this.msg = msg;
		this.cardListResp = cardListResp;
		this.requestType = requestType;
		this.position = position;
	}
}
