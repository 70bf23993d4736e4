package com.selnerex.beauty.pages.wifi.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.selnerex.beauty.application.WifiApplication;
import com.selnerex.beauty.pages.wifi.model.ShowWiFiData;
import com.selnerex.beauty.util.HttpProcessManager;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Connects to a network and blocks a background thread until the supplicant reports COMPLETED for
 * the chosen network id, or 15 s pass. The receiver sets connected under the same lock and signals
 * connectedCondition.
 */
public class EBWiFiConnector {

    Context context;
    Lock lock;
    Condition connectedCondition;
    boolean connected = false;
    int networkId = -1;
    WifiManager wifiManager;
    EBWiFiConnector$WiFiConnectReceiver receiver;
    EBWiFiConnector$WifiConnectListener listener;

    public EBWiFiConnector(Context context, EBWiFiConnector$WifiConnectListener listener) {
        this.context = context;
        lock = new ReentrantLock();
        connectedCondition = lock.newCondition();
        wifiManager = (WifiManager) this.context.getSystemService(context.WIFI_SERVICE);
        receiver = new EBWiFiConnector$WiFiConnectReceiver(this);
        this.listener = listener;
    }

    public void connect(final ShowWiFiData wifiData) {
        HttpProcessManager.getInstance().getBackGroundThreadExecutor().execute(new EBWiFiConnector$1(this, wifiData));
    }

    public void connectToNetwork(final ShowWiFiData wifiData, final int networkId) {
        HttpProcessManager.getInstance().getBackGroundThreadExecutor().execute(new EBWiFiConnector$2(this, wifiData, networkId));
    }

    /**
     * The lock is held across enable, reconnect and the wait, and await releases it so the
     * receiver can signal. Returns false at once for null data, or if enableNetwork or reconnect
     * fails.
     */
    protected boolean enableAndWait(ShowWiFiData wifiData, int networkId) {
        boolean enabled = false;
        if (wifiData != null) {
            lock.lock();
            connected = false;
            this.networkId = networkId;
            enabled = wifiManager.enableNetwork(networkId, true);
            if (!enabled) {
                lock.unlock();
                return enabled;
            }
            wifiManager.saveConfiguration();
            enabled = wifiManager.reconnect();
            if (!enabled) {
                lock.unlock();
                return enabled;
            }
            try {
                // A timeout or an interrupt falls through. The result is then whatever connected
                // holds, which stays false unless a matching COMPLETED arrived.
                connectedCondition.await(15, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            lock.unlock();
            enabled = connected;
        }
        return enabled;
    }

    protected boolean connectNewNetwork(ShowWiFiData wifiData) {
        boolean enabled = false;
        WifiConfiguration configuration = new WifiConfiguration();
        // Plain-text SSIDs and keys must be wrapped in double quotes in a WifiConfiguration.
        configuration.SSID = "\"" + wifiData.getSsid() + "\"";
        if (!(TextUtils.isEmpty(wifiData.getPwd()))) {
            if (wifiData.getSecurityType() == SecurityType.WEP) {
                configuration.wepKeys[0] = "\"" + wifiData.getPwd() + "\"";
                configuration.wepTxKeyIndex = 0;
            } else {
                configuration.preSharedKey = "\"" + wifiData.getPwd() + "\"";
            }
        } else {
            // With no password, the network is set up as open, with no key management.
            configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }

        configuration.status = WifiConfiguration.Status.ENABLED;
        wifiManager.disconnect();
        networkId = wifiManager.addNetwork(configuration);
        lock.lock();
        // connected is reset under the lock, after networkId is set, so only a COMPLETED event for
        // the new id counts.
        connected = false;
        enabled = wifiManager.enableNetwork(networkId, true);
        if (!enabled) {
            lock.unlock();
            return enabled;
        }

        try {
            connectedCondition.await(15, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        lock.unlock();
        enabled = connected;

        return enabled;
    }

    /**
     * True only when Wi-Fi NetworkInfo exists and reports connected.
     */
    public boolean isWifiConnected() {
        ConnectivityManager conectivityManager = (ConnectivityManager) WifiApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = conectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (info != null && info.isConnected()) return true;
        return false;
    }
}
