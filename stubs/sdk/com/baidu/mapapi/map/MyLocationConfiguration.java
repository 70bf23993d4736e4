/*
 * Stand-in for the Baidu map SDK's MyLocationConfiguration: how the my-location layer shows the
 * user's position (its icon, and whether the icon turns with the direction). In NORMAL mode the
 * map does not follow the position.
 */
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
    final boolean enableDirection;
    final BitmapDescriptor customMarker;

    public MyLocationConfiguration(LocationMode locationMode, boolean enableDirection,
            BitmapDescriptor customMarker) {
        // The mode is dropped here; the SDK's class keeps it.
        this.enableDirection = enableDirection;
        this.customMarker = customMarker;
    }

    public enum LocationMode {
        NORMAL
    }
}
