/*
 * Gson-mapped user-info response, shaped like {"data":{"userinfo":{...}}} alongside any BaseModel
 * fields. Static helpers convert it to and from JSON.
 */
package com.selnerex.beauty.pages.personal.model;

import com.selnerex.beauty.pages.login.model.LoginUserInfo;
import com.selnerex.beauty.util.BaseModel;
import com.selnerex.beauty.util.KeepBase;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class RespUserInfoModel extends BaseModel implements KeepBase {
	
	/**
	 * The field name userinfo must match the JSON key exactly for Gson to fill it.
	 */
	public static class Data implements KeepBase {
		public LoginUserInfo userinfo;
	}

	public Data data;

	/**
	 * Returns null when json is null or malformed. A missing data key leaves data null.
	 */
	public static RespUserInfoModel getFromJson(String json) {

		RespUserInfoModel ret = null;
		if (json != null) {
			Gson gson = new Gson();
			try {
				ret = gson.fromJson(json, RespUserInfoModel.class);
			} catch (JsonSyntaxException e) {
			}
		}
		return ret;
	}

	/**
	 * Returns null for a null object.
	 */
	public static String toJsonString(RespUserInfoModel classObj) {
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
