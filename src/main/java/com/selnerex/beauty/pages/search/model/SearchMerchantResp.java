/*
 * Response model whose data field holds the list of merchant search results.
 */
package com.selnerex.beauty.pages.search.model;

import com.selnerex.beauty.util.BaseModel;

import java.util.ArrayList;

public class SearchMerchantResp extends BaseModel {
    public ArrayList<SearchMerchantItemData> data;
}
