/*
 * HttpException subtype built from a message string alone.
 */
package com.selnerex.common.http;

public class NetException extends HttpException {

	private static final long serialVersionUID = 7647139445058291438L;

	public NetException(String message) {
		super(message);
	}
}
