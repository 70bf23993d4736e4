package com.selnerex.beauty.pages.wifi.event;

import com.selnerex.beauty.pages.wifi.util.ClientScanResult;

public class WiFiAddDeviceEvent {
    public ClientScanResult device;
    public int index;
    public int count;

    /**
     * index and count are stored as passed; nothing checks that index lies below count.
     */
    public WiFiAddDeviceEvent(ClientScanResult deviceScanResult, int indexIn, int
            countIn) {
        device = deviceScanResult;
        index = indexIn;
        count = countIn;
    }
}
