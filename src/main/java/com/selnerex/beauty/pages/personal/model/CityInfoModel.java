/*
 * Gson-mapped response whose data field holds a list of CityData, with static JSON conversion
 * helpers.
 */
package com.selnerex.beauty.pages.personal.model;

import com.selnerex.beauty.util.BaseModel;
import com.selnerex.beauty.util.KeepBase;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;

public class CityInfoModel extends BaseModel implements KeepBase {

	public ArrayList<CityData> data;

	
	/**
	 * A null input or malformed JSON yields null; the JsonSyntaxException is silently dropped.
	 */
	public static CityInfoModel getFromJson(String json) {

		CityInfoModel ret = null;
		if (json != null) {
			Gson gson = new Gson();
			try {
				ret = gson.fromJson(json, CityInfoModel.class);
			} catch (JsonSyntaxException e) {
			}
		}
		return ret;
	}

	/**
	 * A null object yields null.
	 */
	public static String toJsonString(CityInfoModel classObj) {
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
