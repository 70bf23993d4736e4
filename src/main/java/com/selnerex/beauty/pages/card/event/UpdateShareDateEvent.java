/*
 * Event-bus message that carries a single date string and sets no code or message.
 */
package com.selnerex.beauty.pages.card.event;

import com.selnerex.beauty.util.BaseEvent;

public class UpdateShareDateEvent extends BaseEvent {
	public String date;

	public UpdateShareDateEvent(String date) {
		this.date = date;
	}
}
