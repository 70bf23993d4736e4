/*
 * Pairs a result code with a CityInfoModel; the constructor stores both as public fields, null
 * included.
 */
package com.selnerex.beauty.pages.personal.event;

import com.selnerex.beauty.pages.personal.model.CityInfoModel;

/**
 * 
 * [获取地区]<br/>
 *
 */
public class RegionEvent {
	public int resultCode;
	public CityInfoModel cityInfo;

	public RegionEvent(int resultCode, CityInfoModel cityInfo){
		this.resultCode = resultCode;
		this.cityInfo = cityInfo;
	}
}
