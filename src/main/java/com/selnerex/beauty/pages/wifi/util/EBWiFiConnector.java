/*
 * Connects the phone to a Wi-Fi network and reports success or failure to a WifiConnectListener.
 * It either adds a new configuration built from an SSID and password, or enables one that is
 * already saved. Each attempt runs as a task on the shared background executor: the task registers
 * a receiver for supplicant state changes, asks WifiManager to connect, and waits up to 15 seconds
 * on a condition. The receiver signals that condition when the awaited network id completes. lock,
 * connected and networkId are shared between the waiting thread and the receiver, and the receiver
 * is unregistered once the listener has been told.
 */
package com.selnerex.beauty.pages.wifi.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.selnerex.beauty.application.WifiApplication;
import com.selnerex.beauty.pages.wifi.model.ShowWiFiData;
import com.selnerex.beauty.util.HttpProcessManager;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class EBWiFiConnector {

    Context context;
    /**
     * Guards connected and the condition. await releases the lock, so the receiver can take it and
     * signal.
     */
    Lock lock;
    Condition connectedCondition;
    /**
     * Set true only by the receiver when the awaited network reaches COMPLETED, and reset to false
     * before each attempt.
     */
    boolean connected = false;
    /**
     * Id of the network being waited for; it stays -1 until an attempt sets it.
     */
    int networkId = -1;
    WifiManager wifiManager;
    WiFiConnectReceiver receiver;
    /**
     * Called from the background tasks with no null check, so it must be non-null.
     */
    WifiConnectListener listener;

    public EBWiFiConnector(Context context, WifiConnectListener listener) {
        this.context = context;
        lock = new ReentrantLock();
        connectedCondition = lock.newCondition();
        wifiManager = (WifiManager) this.context.getSystemService(context.WIFI_SERVICE);
        receiver = new WiFiConnectReceiver(this);
        this.listener = listener;
    }

    public void connect(final ShowWiFiData wifiData) {
        HttpProcessManager.getInstance().getBackGroundThreadExecutor().execute(new NewNetworkTask(this, wifiData));
    }

    public void connectToNetwork(final ShowWiFiData wifiData, final int networkId) {
        HttpProcessManager.getInstance().getBackGroundThreadExecutor().execute(new SavedNetworkTask(this, wifiData, networkId));
    }

    /**
     * Enables a saved network by id, which turns the others off, then saves the configuration,
     * reconnects and waits. Returns false at once if wifiData is null or if either WifiManager
     * call fails, and each of those early returns releases the lock first. Otherwise the result is
     * whether the receiver signalled within 15 seconds.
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
                // A timeout or an interrupt leaves connected as it was, normally false, so the
                // attempt reports failure.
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
        // WifiConfiguration expects SSIDs and keys in double quotes, so Home is stored as "Home".
        // A WEP network takes the password as key 0, any other secured type takes it as a
        // pre-shared key, and an empty password makes an open network.
        configuration.SSID = "\"" + wifiData.getSsid() + "\"";
        if (!(TextUtils.isEmpty(wifiData.getPwd()))) {
            if (wifiData.getSecurityType() == SecurityType.WEP) {
                configuration.wepKeys[0] = "\"" + wifiData.getPwd() + "\"";
                configuration.wepTxKeyIndex = 0;
            } else {
                configuration.preSharedKey = "\"" + wifiData.getPwd() + "\"";
            }
        } else {
            configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }

        configuration.status = WifiConfiguration.Status.ENABLED;
        // The current network is dropped before the new one is added and enabled. addNetwork
        // returns the id that the receiver will match.
        wifiManager.disconnect();
        networkId = wifiManager.addNetwork(configuration);
        // From here until await, the receiver cannot run its check because it needs the same lock.
        // A COMPLETED broadcast that arrives meanwhile waits, and is then matched.
        lock.lock();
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
     * True only when the Wi-Fi network info reports connected; a radio that is enabled but not
     * connected gives false.
     */
    public boolean isWifiConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) WifiApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (info != null && info.isConnected()) return true;
        return false;
    }

    public interface WifiConnectListener {
        void onConnectResult(boolean result);
    }

    public static class WiFiConnectReceiver extends BroadcastReceiver {
        final EBWiFiConnector connector;

        protected WiFiConnectReceiver(final EBWiFiConnector connector) {
            this.connector = connector;
        }

        /**
         * Runs on the thread the broadcast is delivered on and takes the same lock, so it blocks
         * until the waiting task is in await or has finished.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(action)) {
                connector.lock.lock();
                WifiInfo wifiInfo = connector.wifiManager.getConnectionInfo();
                SupplicantState suppState = wifiInfo.getSupplicantState();
                // Both the network id and the COMPLETED supplicant state must match, so progress
                // on other networks is ignored.
                if (wifiInfo.getNetworkId() == connector.networkId && suppState == SupplicantState.COMPLETED) {
                    connector.connected = true;
                    connector.connectedCondition.signalAll();
                }
                connector.lock.unlock();
            }
        }
    }

    /**
     * The receiver is registered before connecting so the completion broadcast is not missed. It
     * is unregistered only after the listener has been called.
     */
    static class NewNetworkTask implements Runnable {
        final EBWiFiConnector connector;
        final ShowWiFiData wifiData;

        NewNetworkTask(final EBWiFiConnector connector, final ShowWiFiData wifiData) {
            this.connector = connector;
            this.wifiData = wifiData;
        }

        @Override
        public void run() {
            // Wi-Fi is switched on whenever it is not connected, even if it is already enabled.
            if (!connector.isWifiConnected()) {
                connector.wifiManager.setWifiEnabled(true);
            }
            IntentFilter filter = new IntentFilter(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
            connector.context.registerReceiver(connector.receiver, filter);
            boolean succ = connector.connectNewNetwork(wifiData);



            if (!succ) {
                connector.listener.onConnectResult(false);
            } else {
                connector.listener.onConnectResult(true);
            }
            connector.context.unregisterReceiver(connector.receiver);
        }
    }

    static class SavedNetworkTask implements Runnable {
        final EBWiFiConnector connector;
        final ShowWiFiData wifiData;
        final int networkId;

        SavedNetworkTask(final EBWiFiConnector connector, final ShowWiFiData wifiData, final int networkId) {
            this.connector = connector;
            this.wifiData = wifiData;
            this.networkId = networkId;
        }

        @Override
        public void run() {
            // Unlike the new-network task, this checks whether Wi-Fi is enabled rather than
            // whether it is connected.
            if (!connector.wifiManager.isWifiEnabled()) {
                connector.wifiManager.setWifiEnabled(true);
            }
            IntentFilter filter = new IntentFilter(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
            connector.context.registerReceiver(connector.receiver, filter);
            boolean succ = connector.enableAndWait(wifiData, networkId);
            if (!succ) {
                connector.listener.onConnectResult(false);
            } else {
                connector.listener.onConnectResult(true);
            }
            connector.context.unregisterReceiver(connector.receiver);
        }
    }
}
