package com.selnerex.beauty.pages.personal.model;

import com.selnerex.beauty.util.KeepBase;

/**
 * One area entry of AreaInfoModel's data list. Gson fills the fields by their JSON keys.
 */
public class AreaData implements KeepBase {

	public String id;
	public String name;
}
