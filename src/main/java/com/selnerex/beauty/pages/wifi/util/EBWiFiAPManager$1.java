package com.selnerex.beauty.pages.wifi.util;

import com.selnerex.beauty.pages.wifi.event.WiFiAddDeviceEvent;

import de.greenrobot.event.EventBus;

/**
 * Resolves the host name of one device and stores it on the shared result object. It then posts
 * the device with its index and the last index.
 */
class EBWiFiAPManager$1 implements Runnable {
    final EBWiFiAPManager manager;
    final ClientScanResult result;
    final int lastIndex;
    final int index;

    EBWiFiAPManager$1(final EBWiFiAPManager manager, final ClientScanResult result, final int lastIndex, final int index) {
        this.manager = manager;
        this.result = result;
        this.lastIndex = lastIndex;
        this.index = index;
    }

    @Override
    public void run() {
        // This runs on the background executor, so the lookup and the event post both happen off
        // the main thread.
        String hostName = UdpGetClientMacAddr.getInstance().resolveHostName(result.ip);
        result.hostName = hostName;
        EventBus.getDefault().post(new WiFiAddDeviceEvent(result, lastIndex, index));
    }
}
