/*
 * Carries a discount search outcome as a BaseEvent: status and message go into the inherited code
 * and msg fields, next to the parsed response.
 */
package com.selnerex.beauty.pages.search.event;

import com.selnerex.beauty.pages.search.model.SearchDiscountResp;
import com.selnerex.beauty.util.BaseEvent;

public class SearchDiscountEvent extends BaseEvent {
    public SearchDiscountResp resp;

    public SearchDiscountEvent(int status, String msg, SearchDiscountResp resp) {
        this.code = status;
        this.msg = msg;
        this.resp = resp;
    }
}
