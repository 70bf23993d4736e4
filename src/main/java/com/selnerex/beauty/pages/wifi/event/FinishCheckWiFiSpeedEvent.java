package com.selnerex.beauty.pages.wifi.event;

/**
 * @类名: FinishCheckWiFiSpeedEvent
 * @描述: WiFi测速完毕
 */
public class FinishCheckWiFiSpeedEvent {

    /**
     * Carries no data; its arrival alone signals the speed test ended.
     */
    public FinishCheckWiFiSpeedEvent() {

    }
}
