/*
 * Holds two process-wide boolean flags, both starting false, plus JSON conversion helpers.
 */
package com.selnerex.beauty.pages.personal.model;

import com.selnerex.beauty.util.KeepBase;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class JPushData implements KeepBase {

	/**
	 * The flags are static, so Gson skips them by default: toJsonString gives "{}", and
	 * getFromJson never changes them.
	 */
	public static boolean JPushTag = false;
	
	public static boolean JPushAlias = false;

	/**
	 * Yields null for null or malformed input.
	 */
	public static JPushData getFromJson(String json) {

		JPushData ret = null;
		if (json != null) {
			Gson gson = new Gson();
			try {
				ret = gson.fromJson(json, JPushData.class);
			} catch (JsonSyntaxException e) {
			}
		}
		return ret;
	}

	public static String toJsonString(JPushData classObj) {
		String ret = null;
		if (classObj != null) {
			Gson gson = new Gson();
			try {
				ret = gson.toJson(classObj);
			} catch (JsonSyntaxException e) {
			}
		}
		return ret;
	}

}
