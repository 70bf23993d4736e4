/*
 * Request model with string fields and a list of ItemData entries.
 */
package com.selnerex.beauty.pages.personal.model;

import com.selnerex.beauty.util.BaseModel;
import com.selnerex.beauty.util.BaseRequest;

import java.io.Serializable;
import java.util.ArrayList;

public class ShareData extends BaseRequest {

	public String id;

	public String userId;
	public String no;
	public String balance;
	public String mobile;
	public String type;
	public String typeName;
	public String platform;
	public String thrId;
	public String thrMerchantId;
	public String shared;
	public String shareable;
	public String firm;
	public String discount;
	/**
	 * Declared as Object, so Gson fills it with whatever generic structure the JSON value holds.
	 */
	public Object rule;
	public ArrayList<ItemData> shareList;

	/**
	 * Entry type held in shareList. All its fields are strings, and it is Serializable so entries
	 * can be passed as serialized extras.
	 */
	public static class ItemData extends BaseModel implements Serializable {
		public String cardId;
		public String geterHead;
		public String geterMobile;
		public String geted;
		public String money;
		public String ctime;
		public String expTime;
		public String utime;

	}

}
