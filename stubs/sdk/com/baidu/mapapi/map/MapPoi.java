/*
 * Stand-in for the Baidu map SDK's MapPoi, the type OnMapClickListener.onMapPoiClick takes. The
 * stand-in map has no points of interest, so none is ever delivered.
 */
package com.baidu.mapapi.map;

public final class MapPoi {
    private MapPoi() {
    }
}
