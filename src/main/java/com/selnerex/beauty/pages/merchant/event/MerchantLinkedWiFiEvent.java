/*
 * Carries one merchant lookup result over EventBus: a status code, the parsed response, and the
 * merchant id that the reply is for.
 */
package com.selnerex.beauty.pages.merchant.event;

import com.selnerex.beauty.pages.merchant.model.MerchantLinkedWiFiResp;

public class MerchantLinkedWiFiEvent {
    public int status;
    public MerchantLinkedWiFiResp resp;
    public String merchantId;

    public MerchantLinkedWiFiEvent(int status, MerchantLinkedWiFiResp resp, String merchantId) {
        this.status = status;
        this.resp = resp;
        this.merchantId = merchantId;
    }
}
