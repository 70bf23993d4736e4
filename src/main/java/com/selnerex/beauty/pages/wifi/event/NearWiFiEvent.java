/*
 * Carries a nearby-WiFi request's integer result code with its parsed ResponseNearWiFi, stored as
 * passed without checks.
 */
package com.selnerex.beauty.pages.wifi.event;

import com.selnerex.beauty.pages.wifi.model.ResponseNearWiFi;

/**
 * 附近wifi列表请求结果
 */
public class NearWiFiEvent {
    public ResponseNearWiFi response;
    public int code;

    public NearWiFiEvent(int code, ResponseNearWiFi response) {
        this.code = code;
        this.response = response;
    }
}
