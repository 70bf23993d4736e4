package com.selnerex.beauty.pages.wifi.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Wakes the waiting connect thread once the current connection has the requested network id and
 * the supplicant state is COMPLETED. All other states and ids are ignored.
 */
public class EBWiFiConnector$WiFiConnectReceiver extends BroadcastReceiver {
    final EBWiFiConnector connector;

    protected EBWiFiConnector$WiFiConnectReceiver(final EBWiFiConnector connector) {
        this.connector = connector;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(action)) {
            // Taking the connector's lock keeps the signal from falling between the waiter's reset
            // of connected and its await.
            connector.lock.lock();
            WifiInfo wifiInfo = connector.wifiManager.getConnectionInfo();
            SupplicantState suppState = wifiInfo.getSupplicantState();
            if (wifiInfo.getNetworkId() == connector.networkId && suppState == SupplicantState.COMPLETED) {
                connector.connected = true;
                connector.connectedCondition.signalAll();
            }
            connector.lock.unlock();
        }
    }
}
