/*
 * Response wrapper whose data field holds a list of DrawCardData.
 */
package com.selnerex.beauty.pages.card.model;

import com.selnerex.beauty.util.BaseModel;

import java.util.ArrayList;

public class GetDrawCardResp extends BaseModel{

    public ArrayList<DrawCardData> data;


}
