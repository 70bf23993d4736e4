/*
 * Stand-in for the Baidu location SDK's LocationClient. It hands on to Android's LocationManager:
 * each start() delivers, shortly after on the main thread, the newest last known location of the
 * enabled providers (GPS, network, ...) to every registered listener. With no known location, or
 * without the location permission, nothing is delivered.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            Location location = lastKnownLocation();
            if (location != null) {
                BDLocation bdLocation = new BDLocation(location);
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    listener.onReceiveLocation(bdLocation);
                }
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        // Each start() makes one delivery of a last known fix. The SDK works out a fresh fix, and
        // with a scan span of 1000 ms or more in its options it keeps delivering until stop().
        handler.post(deliver);
    }

    /**
     * A delivery not yet made is dropped.
     */
    public void stop() {
        handler.removeCallbacks(deliver);
    }

    private Location lastKnownLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            }
        } catch (SecurityException e) {
            // The user has not granted the location permission: there is no fix to hand on.
            return null;
        }
        return newest;
    }
}
