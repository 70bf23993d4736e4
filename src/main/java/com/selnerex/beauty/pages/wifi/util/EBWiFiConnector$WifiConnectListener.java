package com.selnerex.beauty.pages.wifi.util;

/**
 * Called once per connect attempt, on the background thread rather than the main thread.
 */
public interface EBWiFiConnector$WifiConnectListener {
    void onConnectResult(boolean result);
}
