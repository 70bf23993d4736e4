/*
 * A flat holder of five strings with plain getters; Gson leaves any field null whose key is
 * absent, so code that shows these values has to cope with null.
 */
package com.selnerex.beauty.pages.personal.model;

import com.selnerex.beauty.util.KeepBase;

/**
 * One message of the msg/lists/ reply. from is the message kind ("系统消息", "会员消息", ...),
 * firm the merchant of a member message. Gson fills the fields by their JSON keys, and the cached
 * list is written back through the same names.
 */
public class UserNews implements KeepBase {

	public String from;
	public String title;
	public String content;
	public String uptime;
	public String firm;

	public String getFrom() {
		return from;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getUptime() {
		return uptime;
	}

	public String getFirm() {
		return firm;
	}
}
