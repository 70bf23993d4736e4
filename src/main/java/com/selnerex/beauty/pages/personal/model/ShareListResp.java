/*
 * Response wrapper whose data field lists ShareData entries.
 */
package com.selnerex.beauty.pages.personal.model;

import com.selnerex.beauty.util.BaseModel;

import java.util.ArrayList;

public class ShareListResp extends BaseModel {

	public ArrayList<ShareData> data;

}
