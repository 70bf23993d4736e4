/*
 * Adds no fields to BaseModel, so only the inherited fields are read from or written to JSON by
 * the static helpers.
 */
package com.selnerex.beauty.pages.personal.model;

import com.selnerex.beauty.util.BaseModel;
import com.selnerex.beauty.util.KeepBase;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class RespHasMsgModel extends BaseModel implements KeepBase {
	

	/**
	 * Returns null for null or malformed input.
	 */
	public static RespHasMsgModel getFromJson(String json) {

		RespHasMsgModel ret = null;
		if (json != null) {
			Gson gson = new Gson();
			try {
				ret = gson.fromJson(json, RespHasMsgModel.class);
			} catch (JsonSyntaxException e) {
			}
		}
		return ret;
	}

	/**
	 * Returns null for null.
	 */
	public static String toJsonString(RespHasMsgModel classObj) {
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
