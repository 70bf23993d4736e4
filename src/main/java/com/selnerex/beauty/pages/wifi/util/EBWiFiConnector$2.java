package com.selnerex.beauty.pages.wifi.util;

import android.content.IntentFilter;
import android.net.wifi.WifiManager;

import com.selnerex.beauty.pages.wifi.model.ShowWiFiData;

/**
 * Same flow for an already saved network id, using enableAndWait. Unlike the new-network task, it
 * checks whether Wi-Fi is enabled, not whether it is connected.
 */
class EBWiFiConnector$2 implements Runnable {
    final EBWiFiConnector connector;
    final ShowWiFiData wifiData;
    final int networkId;

    EBWiFiConnector$2(final EBWiFiConnector connector, final ShowWiFiData wifiData, final int networkId) {
        this.connector = connector;
        this.wifiData = wifiData;
        this.networkId = networkId;
    }

    @Override
    public void run() {
        if (!connector.wifiManager.isWifiEnabled()) {
            connector.wifiManager.setWifiEnabled(true);
        }
        IntentFilter filter = new IntentFilter(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        // Registered before enableAndWait. Without this, an early completion broadcast would be
        // missed and the wait would run the full 15 s.
        connector.context.registerReceiver(connector.receiver, filter);
        boolean succ = connector.enableAndWait(wifiData, networkId);
        if (!succ) {
            connector.listener.onConnectResult(false);
        } else {
            connector.listener.onConnectResult(true);
        }
        // The listener gets exactly one result per run.
        connector.context.unregisterReceiver(connector.receiver);
    }
}
