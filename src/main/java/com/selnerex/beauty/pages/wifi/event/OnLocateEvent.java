/*
 * Wraps one BDLocation result, stored as passed, for delivery as an event.
 */
package com.selnerex.beauty.pages.wifi.event;

import com.baidu.location.BDLocation;

/**
 * 获取定位信息
 */
public class OnLocateEvent {
    public BDLocation location;
    public OnLocateEvent(BDLocation bdLocation) {
        location = bdLocation;
    }
}
