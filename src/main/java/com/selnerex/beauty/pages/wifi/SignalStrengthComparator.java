/*
 * Orders WiFi entries from strongest to weakest signal percent. For 80 and 40, compare returns -1,
 * which puts 80 first. Equal percents return 0, so Collections.sort, being stable, keeps their
 * scan order.
 */
package com.selnerex.beauty.pages.wifi;

import com.selnerex.beauty.pages.wifi.model.ShowWiFiData;

import java.util.Comparator;

class SignalStrengthComparator implements Comparator {
    final EBWiFiManager manager;

    SignalStrengthComparator(EBWiFiManager wiFiManager) {
        this.manager = wiFiManager;
    }

    public int compare(Object first, Object second) {
        ShowWiFiData firstData = (ShowWiFiData) first;
        ShowWiFiData secondData = (ShowWiFiData) second;
        return firstData.getSignalPercent() == secondData.getSignalPercent() ? 0 :
                (firstData.getSignalPercent() > secondData.getSignalPercent() ? -1 : 1);
    }
}
