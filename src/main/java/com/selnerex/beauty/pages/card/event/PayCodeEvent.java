/*
 * Event-bus message for a pay-code request, holding the result code, the message and the
 * GetPayCodeResp received.
 */
package com.selnerex.beauty.pages.card.event;

import com.selnerex.beauty.pages.card.model.GetPayCodeResp;
import com.selnerex.beauty.util.BaseEvent;

public class PayCodeEvent extends BaseEvent {
	public GetPayCodeResp	payResp;


	public PayCodeEvent(int code, String msg, GetPayCodeResp payResp) {
		this.code = code;
		this.msg = msg;
		this.payResp = payResp;
	}
}
