/*
 * NameValuePair whose toString gives name=value, with only the value URL-encoded as UTF-8, falling
 * back to the raw value if that encoding is rejected.
 */
package com.selnerex.common.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.NameValuePair;

public class SimpleNameValuePair implements NameValuePair {

	private String name;

	private String value;

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getValue() {
		return value;
	}

	@Override
	public String toString() {
		// Example: name q with value "a b" renders as q=a+b.
		return this.name + "=" + urlEncode(value);
	}

	private String urlEncode(String s) {
		try {
			return URLEncoder.encode(s, "utf-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}

}
