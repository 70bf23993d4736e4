/*
 * HttpException that pairs a message with an integer error code, read back through getErrCode.
 */
package com.selnerex.common.http;

public class RespErrCodeException extends HttpException {

	private static final long serialVersionUID = 5534878268376282140L;
	private int mErrCode;

	public RespErrCodeException(int errCode, String msg) {
		super(msg);
		mErrCode = errCode;
	}

	public int getErrCode() {
		return mErrCode;
	}
}
