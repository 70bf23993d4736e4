package com.selnerex.beauty.pages.wifi.event;

/**
 * @类名: LocalRefreshWiFiListEvent
 * @描述: 扫描wifi成功，刷新列表事件
 */
public class LocalRefreshWiFiListEvent {

    /**
     * Carries no data; the refreshed list itself is not attached to it.
     */
    public LocalRefreshWiFiListEvent() {

    }
}
