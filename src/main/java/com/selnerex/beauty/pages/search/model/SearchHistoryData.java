/*
 * Request model that carries a list of search history keyword strings.
 */
package com.selnerex.beauty.pages.search.model;

import com.selnerex.beauty.util.BaseRequest;

import java.util.ArrayList;

public class SearchHistoryData extends BaseRequest {

    public ArrayList<String> historyArray;

}
