/*
 * Carries a WiFi list request's integer result code alongside its parsed ResponseWiFiData, both
 * stored as passed.
 */
package com.selnerex.beauty.pages.wifi.event;

import com.selnerex.beauty.pages.wifi.model.ResponseWiFiData;

/**
 * WiFi列表请求结果
 */
public class CheckScanWiFiListEvent {
    public ResponseWiFiData data;
    public int code;

    public CheckScanWiFiListEvent(int code, ResponseWiFiData data) {
        this.code = code;
        this.data = data;
    }
}
