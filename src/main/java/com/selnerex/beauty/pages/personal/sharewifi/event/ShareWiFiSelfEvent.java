package com.selnerex.beauty.pages.personal.sharewifi.event;

import com.selnerex.beauty.pages.wifi.model.LinkedWiFi;
import com.selnerex.beauty.util.BaseEvent;

public class ShareWiFiSelfEvent extends BaseEvent {

    /**
     * code and msg are fields inherited from BaseEvent. wifi and position are added here.
     */
    public ShareWiFiSelfEvent(int code, String msg, LinkedWiFi linkedWiFi, int position) {
        this.code = code;
        this.msg = msg;
        this.wifi = linkedWiFi;
        this.position = position;
    }

    public LinkedWiFi wifi;
    public int position;
}
