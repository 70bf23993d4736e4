package com.selnerex.beauty.pages.wifi.util;

import android.content.IntentFilter;
import android.net.wifi.WifiManager;

import com.selnerex.beauty.pages.wifi.model.ShowWiFiData;

/**
 * Adds and joins a new network. Wi-Fi is turned on when not connected. Supplicant state changes
 * are watched while connecting, and the outcome is reported once.
 */
class EBWiFiConnector$1 implements Runnable {
    final EBWiFiConnector connector;
    final ShowWiFiData wifiData;

    EBWiFiConnector$1(final EBWiFiConnector connector, final ShowWiFiData wifiData) {
        this.connector = connector;
        this.wifiData = wifiData;
    }

    @Override
    public void run() {
        if (!connector.isWifiConnected()) {
            connector.wifiManager.setWifiEnabled(true);
        }
        IntentFilter filter = new IntentFilter(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        // Registered before connecting so the COMPLETED broadcast cannot arrive before anyone
        // listens.
        connector.context.registerReceiver(connector.receiver, filter);
        boolean succ = connector.connectNewNetwork(wifiData);



        if (!succ) {
            connector.listener.onConnectResult(false);
        } else {
            connector.listener.onConnectResult(true);
        }
        // The receiver is unregistered only after the listener has been called.
        connector.context.unregisterReceiver(connector.receiver);
    }
}
