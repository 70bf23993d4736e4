package com.selnerex.beauty.pages.wifi.event;

/**
 * @类名: FinishScanWiFiEvent
 * @描述: 多次扫描完毕
 */
public class FinishScanWiFiEvent {

    /**
     * Carries no data; it is posted once the repeated scans have finished.
     */
    public FinishScanWiFiEvent() {

    }
}
