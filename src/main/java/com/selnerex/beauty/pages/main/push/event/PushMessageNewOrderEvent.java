package com.selnerex.beauty.pages.main.push.event;

/**
 * Posted on the default EventBus after hasMyOrder is saved; it carries no data.
 */
public class PushMessageNewOrderEvent {
    public PushMessageNewOrderEvent() {
    }
}
