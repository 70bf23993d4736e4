/*
 * Mutable description of one HTTP request for the dispatch code: target url, method (GET by
 * default), body, headers, expected response type (TEXT by default), retry settings and an
 * optional listener. The dispatch thread reads msgId, maxRetries and the listener, while the
 * package-private accessors for cancelled and redirectUrl keep those fields out of callers' reach.
 * HttpMsgListener defines the callbacks, and AbstractHttpMsgListener gives them empty bodies.
 */
package com.selnerex.common.http;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class HttpMsg {

	/**
	 * Key the dispatch thread uses to remove this message from the manager's pendingMsgs once the
	 * message leaves the queue.
	 */
	private int msgId;

	private String body;

	private String url;

	private byte[] data;

	private Method method = Method.GET;

	private boolean retryEnabled = true;

	/**
	 * Starts as an empty HashMap; getHeaders returns this same map, so callers can add entries to
	 * it directly, and setHeaders replaces the whole reference.
	 */
	private Map<String, String> headers = new HashMap<String, String>();

	/**
	 * Counts extra attempts after the first: the dispatch thread calls execute up to maxRetries +
	 * 1 times, so the default of 0 means a single attempt.
	 */
	private int maxRetries;

	int getMaxRetries() {
		return maxRetries;
	}

	private int retryCount = 0;

	/**
	 * May be null, in which case no callbacks fire, because the dispatch thread checks for null
	 * before each one.
	 */
	private HttpMsgListener listener;

	private ResponseType responseType = ResponseType.TEXT;

	private String redirectUrl;

	private boolean cancelled = false;

	public HttpMsg() {
	}

	public HttpMsg(String url) {
		this.url = url;
	}

	public boolean getRetryEnabled() {
		return retryEnabled;
	}

	public void setRetryEnabled(boolean retryEnabled) {
		this.retryEnabled = retryEnabled;
	}

	public ResponseType getResponseType() {
		return responseType;
	}

	public void setResponseType(ResponseType responseType) {
		this.responseType = responseType;
	}

	public Method getMethod() {
		return this.method;
	}

	public void setMethod(Method method) {
		this.method = method;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public int getRetryCount() {
		return retryCount;
	}

	public enum ResponseType {
		TEXT, STREAM, BINARY
	}

	public enum Method {
		GET, POST, PUT, DELETE
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public byte[] getData() {
		return this.data;
	}

	public HttpMsgListener getListener() {
		return listener;
	}

	public void setListener(HttpMsgListener listener) {
		this.listener = listener;
	}

	boolean isCancelled() {
		return cancelled;
	}

	public int getMsgId() {
		return msgId;
	}

	public void setMsgId(int msgId) {
		this.msgId = msgId;
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	public void setHeaders(Map<String, String> headers) {
		this.headers = headers;
	}

	/**
	 * The dispatch thread calls onStart before the first attempt and onEnd after the last one,
	 * then onError with the final exception when no attempt succeeded.
	 */
	public interface HttpMsgListener {
		public void onTimeout();

		public void onStart();

		public void onText(int code, HashMap<String, String> headers,
				int totalLength, String text);

		public void onTextWithExtra(int code, HashMap<String, String> headers,
				int totalLength, String text, int extra, String extraText);

		public void onBinary(int code, HashMap<String, String> headers,
				int totalLength, byte[] data);

		public void onStream(int code, HashMap<String, String> headers,
				int totalLength, InputStream data);

		public void onError(HttpException e);

		public void onEnd();

	}

	/**
	 * Leaves onTimeout unimplemented, so every subclass must still provide it.
	 */
	public static abstract class AbstractHttpMsgListener implements
			HttpMsgListener {

		/**
		 * Empty default bodies let a subclass override only the callbacks it cares about.
		 */
		@Override
		public void onStart() {
		}

		@Override
		public void onText(int code, HashMap<String, String> headers,
				int totalLength, String text) {
		}

		@Override
		public void onTextWithExtra(int code, HashMap<String, String> headers,
				int totalLength, String text, int extra, String extraText) {
		}

		@Override
		public void onError(HttpException e) {
		}

		@Override
		public void onBinary(int code, HashMap<String, String> headers,
				int totalLength, byte[] data) {
		}

		@Override
		public void onStream(int code, HashMap<String, String> headers,
				int totalLength, InputStream data) {
		}

		@Override
		public void onEnd() {
		}

	}

	String getRedirectUrl() {
		return redirectUrl;
	}

	void setRedirectUrl(String redirectUrl) {
		this.redirectUrl = redirectUrl;
	}
}
