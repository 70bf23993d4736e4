package com.selnerex.beauty.pages.personal.sharewifi.event;

import com.selnerex.beauty.pages.wifi.model.LinkedWiFi;
import com.selnerex.beauty.util.BaseEvent;

public class ShareWiFiSelfEvent extends BaseEvent {

    /**
     * code and msg are fields inherited from BaseEvent. wifi and count are added here.
     */
    public ShareWiFiSelfEvent(int code, String msg, LinkedWiFi linkedWiFi, int count) {
        this.code = code;
        this.msg = msg;
        this.wifi = linkedWiFi;
        this.count = count;
    }

    public LinkedWiFi wifi;
    public int count;
}
