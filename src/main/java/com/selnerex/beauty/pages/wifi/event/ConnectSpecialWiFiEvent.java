/*
 * Reports whether connecting to one chosen WiFi network succeeded, pairing that boolean outcome
 * with the ShowWiFiData describing that network.
 */
package com.selnerex.beauty.pages.wifi.event;

import com.selnerex.beauty.pages.wifi.model.ShowWiFiData;

/**
 * @类名: ConnectSpecialWiFiEvent
 * @描述: 链接某个指定的wifi
 */
public class ConnectSpecialWiFiEvent {

    public boolean connected;
    public ShowWiFiData wifi;

    public ConnectSpecialWiFiEvent(boolean connected, ShowWiFiData wifi) {
        this.wifi = wifi;
        this.connected = connected;
    }
}
