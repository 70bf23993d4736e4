/*
 * Carries one URL to the loader and the decoded result back to the listener; only code in this
 * package can set the result.
 */
package com.selnerex.imageloader;

/**
 * One load request: the URL asked for and, once loaded, the result.
 */
public class KLoadContext<T> {

	private final String url;
	private T result;

	public KLoadContext(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * Null until the load has succeeded.
	 */
	public T getResult() {
		return result;
	}

	void setResult(T result) {
		this.result = result;
	}
}
