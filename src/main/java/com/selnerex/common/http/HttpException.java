/*
 * Checked exception for HTTP failures, with or without a detail message.
 */
package com.selnerex.common.http;

public class HttpException extends Exception {

	private static final long serialVersionUID = 4619079551592196841L;

	public HttpException() {
		super();
	}

	public HttpException(String detailMessage) {
		super(detailMessage);
	}

}
