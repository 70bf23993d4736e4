package com.selnerex.beauty.pages.main.push.model;

import com.selnerex.beauty.util.BaseRequest;

public class NewMessageList extends BaseRequest {
    public boolean hasMyOrder;
    public boolean hasMyMessage;

    /**
     * True when either red-dot flag is set.
     */
    public boolean showNewMessage() {
        return hasMyOrder || hasMyMessage;
    }
}
