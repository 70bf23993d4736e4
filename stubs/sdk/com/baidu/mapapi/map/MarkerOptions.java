/*
 * Stand-in for the Baidu map SDK's MarkerOptions: what BaiduMap.addOverlay makes a Marker from.
 * The app gives all its markers one zIndex, so the order they are added in decides which is on
 * top; and the stand-in map does not drag markers.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions {
    LatLng position;
    BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions zIndex(int zIndex) {
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        return this;
    }
}
