/*
 * Stand-in for the Baidu location SDK's BDLocation: a position fix, made by the stand-in
 * LocationClient from an Android Location.
 */
package com.baidu.location;

import android.location.Location;

public class BDLocation {
    private final double latitude;
    private final double longitude;

    BDLocation(Location location) {
        // These are raw Android coordinates, where the SDK gives GCJ-02 or BD-09 ones.
        latitude = location.getLatitude();
        longitude = location.getLongitude();
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Android's LocationManager gives no address, so a fix here has no city.
     */
    public String getCity() {
        return null;
    }
}
