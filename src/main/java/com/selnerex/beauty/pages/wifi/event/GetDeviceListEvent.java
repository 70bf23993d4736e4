/*
 * Wraps the ClientScanResult list of devices found under the router, keeping the caller's list by
 * reference without copying.
 */
package com.selnerex.beauty.pages.wifi.event;

import com.selnerex.beauty.pages.wifi.util.ClientScanResult;

import java.util.ArrayList;

/**
 * 获得路由下所有设备信息
 */
public class GetDeviceListEvent {
    public ArrayList<ClientScanResult> devices;

    public GetDeviceListEvent(ArrayList<ClientScanResult> devices) {
        this.devices = devices;
    }
}
