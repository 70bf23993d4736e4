package com.selnerex.beauty.pages.wifi.event;

import com.selnerex.beauty.pages.wifi.util.ClientScanResult;

public class WiFiAddDeviceEvent {
    public ClientScanResult device;
    public int lastIndex;
    public int index;

    /**
     * lastIndex and index are stored as passed; nothing checks that index is at most lastIndex.
     */
    public WiFiAddDeviceEvent(ClientScanResult deviceScanResult, int lastIndexIn, int
            indexIn) {
        device = deviceScanResult;
        lastIndex = lastIndexIn;
        index = indexIn;
    }
}
