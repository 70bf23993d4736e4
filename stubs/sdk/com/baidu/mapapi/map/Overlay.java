/*
 * Stand-in for the Baidu map SDK's Overlay, the base of what BaiduMap.addOverlay adds. Overlays
 * with a higher zIndex are drawn above the others and get a click first.
 */
package com.baidu.mapapi.map;

public abstract class Overlay {
    final int zIndex;

    Overlay(int zIndex) {
        this.zIndex = zIndex;
    }
}
