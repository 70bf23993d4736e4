/*
 * Gson-mapped response whose data field lists ProvinceData entries, with static helpers for
 * converting it to and from JSON.
 */
package com.selnerex.beauty.pages.personal.model;

import com.selnerex.beauty.util.BaseModel;
import com.selnerex.beauty.util.KeepBase;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;

public class ProvinceInfoModel extends BaseModel implements KeepBase {

	public ArrayList<ProvinceData> data;

	
	/**
	 * Returns null for null input or for JSON that throws JsonSyntaxException, which is caught and
	 * ignored.
	 */
	public static ProvinceInfoModel getFromJson(String json) {

		ProvinceInfoModel ret = null;
		if (json != null) {
			Gson gson = new Gson();
			try {
				ret = gson.fromJson(json, ProvinceInfoModel.class);
			} catch (JsonSyntaxException e) {
			}
		}
		return ret;
	}

	/**
	 * Returns null for a null object.
	 */
	public static String toJsonString(ProvinceInfoModel classObj) {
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
