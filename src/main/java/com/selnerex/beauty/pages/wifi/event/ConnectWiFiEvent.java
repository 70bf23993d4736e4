/*
 * Describes a WiFi connection outcome as an integer result code plus the target network's
 * ShowWiFiData and an automatic-reconnect flag.
 */
package com.selnerex.beauty.pages.wifi.event;

import com.selnerex.beauty.pages.wifi.model.ShowWiFiData;

/**
 * @类名: ConnectWiFiEvent
 * @描述: 链接wifi事件
 */
public class ConnectWiFiEvent {
    public int code;
    public ShowWiFiData wifi;
    public boolean auto; //是否自动重连wifi

    public ConnectWiFiEvent(int code, ShowWiFiData wifi, boolean auto) {
        this.code = code;
        this.wifi = wifi;
        this.auto = auto;
    }
}
