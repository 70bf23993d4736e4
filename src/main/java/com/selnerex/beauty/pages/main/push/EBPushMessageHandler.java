package com.selnerex.beauty.pages.main.push;

import com.selnerex.beauty.pages.main.push.model.PushMessage;

/**
 * Entry point for parsed push messages. Dropping null here is what
 * EBNotificationHandler.handlePushMessage relies on.
 */
public class EBPushMessageHandler {
    /*单例*/
    public static EBPushMessageHandler instance;

    private EBPushMessageHandler() {
    }

    public static EBPushMessageHandler getInstance(){
        if (instance == null) {
            synchronized (EBPushMessageHandler.class) {
                if (instance == null) {
                    instance = new EBPushMessageHandler();
                }
            }
        }
        return instance;
    }


    public void handlePushMessage(PushMessage msg) {
        if (null == msg) {
            return;
        }

        EBNotificationHandler.getInstance().handlePushMessage(msg);
    }
}
