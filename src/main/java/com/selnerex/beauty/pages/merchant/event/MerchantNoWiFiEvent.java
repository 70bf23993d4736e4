/*
 * Plain EventBus payload for a merchant list reply. Unlike the card events it does not extend
 * BaseEvent, so status holds the result and there is no message. The constructor stores all four
 * values as given.
 */
package com.selnerex.beauty.pages.merchant.event;

import com.selnerex.beauty.pages.merchant.model.MerchantNoWiFiResp;
import com.selnerex.beauty.util.EBConstant.REQUEST_TYPE;

/**
 * Merchant list reply event; page is the page that was asked for.
 */
public class MerchantNoWiFiEvent {
    public int status;
    public MerchantNoWiFiResp resp;
    public REQUEST_TYPE requestType;
    public int page;

    public MerchantNoWiFiEvent(int status, MerchantNoWiFiResp resp, REQUEST_TYPE requestType, int page) {
        this.status = status;
        this.resp = resp;
        this.requestType = requestType;
        this.page = page;
    }
}
