/*
 * Response wrapper whose data field holds a list of CardData.
 */
package com.selnerex.beauty.pages.card.model;

import com.selnerex.beauty.util.BaseModel;

import java.util.ArrayList;

public class GetCardResp extends BaseModel{

    public ArrayList<CardData> data;


}
