/*
 * Holds latitude, longitude and city, all as strings, with Gson helpers to convert them to and
 * from JSON.
 */
package com.selnerex.beauty.pages.personal.model;

import com.selnerex.beauty.util.KeepBase;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class LocationData implements KeepBase {

	public String latitude;
	public String longitude;
	public String city;

	/**
	 * Gives null when json is null or cannot be parsed. Keys missing from the JSON leave their
	 * fields null.
	 */
	public static LocationData getFromJson(String json) {

		LocationData ret = null;
		if (json != null) {
			Gson gson = new Gson();
			try {
				ret = gson.fromJson(json, LocationData.class);
			} catch (JsonSyntaxException e) {
			}
		}
		return ret;
	}

	/**
	 * Gives null for a null object.
	 */
	public static String toJsonString(LocationData classObj) {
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
