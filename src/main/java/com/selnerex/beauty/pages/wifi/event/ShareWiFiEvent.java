package com.selnerex.beauty.pages.wifi.event;

import com.selnerex.beauty.pages.wifi.model.LinkedWiFi;
import com.selnerex.beauty.util.BaseEvent;

/**
 * @类名: ShareWiFiEvent
 * @描述: 分享WIFI
 */
public class ShareWiFiEvent extends BaseEvent {
    public LinkedWiFi wifi;
    public int count;

    /**
     * code and msg fill the inherited BaseEvent fields; count is stored without any range check.
     */
    public ShareWiFiEvent(int code, String msg, LinkedWiFi wifi, int count) {
        this.code = code;
        this.msg = msg;
        this.wifi = wifi;
        this.count = count;
    }
}
