/*
 * Reports whether a WiFi or mobile network is connected by scanning every network the
 * ConnectivityManager knows.
 */
package com.selnerex.beauty.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    private static final String TAG = NetworkUtil.class.getSimpleName();

    private static String cache = null;

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
        // Only networks named WIFI or MOBILE count, compared ignoring case; the first connected
        // one returns true, and any other type is skipped.
        for (NetworkInfo networkInfo : networkInfos) {
            if (networkInfo.getTypeName().equalsIgnoreCase("WIFI")) {
                if (networkInfo.isConnected()) return true;
            } else if (networkInfo.getTypeName().equalsIgnoreCase("MOBILE")) {
                if (networkInfo.isConnected()) return true;
            }
        }
        return false;
    }
}
