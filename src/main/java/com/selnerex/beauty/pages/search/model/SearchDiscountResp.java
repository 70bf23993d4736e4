/*
 * Response model whose data field holds the list of discount search results.
 */
package com.selnerex.beauty.pages.search.model;

import com.selnerex.beauty.util.BaseModel;

import java.util.ArrayList;

public class SearchDiscountResp extends BaseModel {
    public ArrayList<SearchDiscountItemData> data;
}
