/*
 * Stand-in for the Baidu map SDK's Marker: an icon at a point, kept by the BaiduMap it was added
 * to. Its bottom centre sits on the point.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    final LatLng position;
    final BitmapDescriptor icon;

    Marker(MarkerOptions options) {
        position = options.position;
        icon = options.icon;
    }

    public LatLng getPosition() {
        return position;
    }
}
