/*
 * Response wrapper holding a single PayCodeData under data.
 */
package com.selnerex.beauty.pages.card.model;

import com.selnerex.beauty.util.BaseModel;

public class GetPayCodeResp extends BaseModel{

    public PayCodeData data;

}
