package com.selnerex.beauty.pages.wifi.event;

/**
 * @类名: WiFiEnableChangeEvent
 * @描述: WiFi 开关状态变化
 */
public class WiFiEnableChangeEvent {

    public int enabled;

    /**
     * enabled is an int, not a boolean, so it can hold more states than on and off.
     */
    public WiFiEnableChangeEvent(int enabled) {
        this.enabled = enabled;
    }
}
