package com.selnerex.beauty.pages.personal.model;

import com.selnerex.beauty.util.KeepBase;

/**
 * One province entry of ProvinceInfoModel's data list. Gson fills the fields by their JSON keys.
 */
public class ProvinceData implements KeepBase {

	public String id;
	public String name;
}
