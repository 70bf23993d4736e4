/*
 * Has the same fields and constructor as MerchantNoWiFiEvent but is a separate type, so EventBus
 * delivers it only to handlers declared for this class. That keeps a prefetched page apart from
 * replies for a list on screen.
 */
package com.selnerex.beauty.pages.merchant.event;

import com.selnerex.beauty.pages.merchant.model.MerchantNoWiFiResp;
import com.selnerex.beauty.util.EBConstant.REQUEST_TYPE;

/**
 * Merchant list reply fetched in advance, only to be cached.
 */
public class MerchantPrepareNoWiFiEvent {
    public int status;
    public MerchantNoWiFiResp resp;
    public REQUEST_TYPE requestType;
    public int page;

    public MerchantPrepareNoWiFiEvent(int status, MerchantNoWiFiResp resp, REQUEST_TYPE requestType, int page) {
        this.status = status;
        this.resp = resp;
        this.requestType = requestType;
        this.page = page;
    }
}
