package com.selnerex.beauty.pages.main.push.event;

/**
 * Posted on the default EventBus after hasMyMessage is saved; it carries no data.
 */
public class PushMessageNewMessageEvent {
    public PushMessageNewMessageEvent() {
    }
}
