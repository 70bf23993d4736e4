/*
 * A plain holder that Gson fills; the getters only return the fields, and a field stays null when
 * the reply lacks its key.
 */
package com.selnerex.beauty.pages.personal.model;

import com.selnerex.beauty.util.KeepBase;

/**
 * One region entry of the dim/region/ reply (a province, a city or an area, by the pid asked
 * for). Gson fills the fields by their JSON keys; the id is kept as a string because the pages
 * pass it on as a String extra.
 */
public class CityData implements KeepBase {

	public String id;
	public String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
