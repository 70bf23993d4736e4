/*
 * Delivers connectWithPassword results on the main looper. Code 0 calls the manager's current
 * listener's onConnectSuccess and code 1 its onConnectFailure, each skipped when no listener is
 * set, and other codes are ignored. The listener is read at delivery time, not when the message
 * was sent.
 */
package com.selnerex.beauty.pages.wifi;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.selnerex.beauty.util.LoginLog;

class WiFiConnectHandler extends Handler {
    final EBWiFiManager manager;

    WiFiConnectHandler(EBWiFiManager wiFiManager) {
        super(Looper.getMainLooper());
        this.manager = wiFiManager;
    }


    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                if (manager.connectListener != null) {
                    manager.connectListener.onConnectSuccess();
                }
                LoginLog.log("连接成功");
                break;
            case 1:
                if (manager.connectListener != null) {
                    manager.connectListener.onConnectFailure();
                }
                LoginLog.log("连接失败");
                break;
        }
    }
}
