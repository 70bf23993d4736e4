/*
 * Carries a merchant search outcome as a BaseEvent: status and message go into the inherited code
 * and msg fields, next to the parsed response.
 */
package com.selnerex.beauty.pages.search.event;

import com.selnerex.beauty.pages.search.model.SearchMerchantResp;
import com.selnerex.beauty.util.BaseEvent;

public class SearchMerchantEvent extends BaseEvent {
    public SearchMerchantResp resp;

    public SearchMerchantEvent(int status, String msg, SearchMerchantResp resp) {
        this.code = status;
        this.msg = msg;
        this.resp = resp;
    }
}
