/*
 * Stand-in for the Baidu map SDK's Overlay, the base of what BaiduMap.addOverlay adds. A later
 * overlay is drawn above the earlier ones and gets a click first.
 */
package com.baidu.mapapi.map;

public abstract class Overlay {
}
