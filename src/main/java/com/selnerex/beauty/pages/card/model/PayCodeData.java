/*
 * Carries one payCode string, held by GetPayCodeResp.
 */
package com.selnerex.beauty.pages.card.model;

import com.selnerex.beauty.util.BaseRequest;

public class PayCodeData extends BaseRequest{

    public String payCode; //支付码
}
