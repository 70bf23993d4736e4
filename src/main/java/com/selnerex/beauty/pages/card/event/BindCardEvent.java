/*
 * Event-bus message reporting a card-binding result as a code and a message.
 */
package com.selnerex.beauty.pages.card.event;

import com.selnerex.beauty.util.BaseEvent;

public class BindCardEvent extends BaseEvent {

	public BindCardEvent(int code, String msg) {
		this.code = code;
		this.msg = msg;
	}
}
