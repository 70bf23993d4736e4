/*
 * Stand-in for the Baidu search SDK's GeoCoder. There is no address data here: a reverse geocode
 * answers with the point it was given, and its address is that point's coordinates as text
 * ("latitude, longitude"). The answer reaches the listener later, on the main thread, as the
 * SDK's answers do.
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.Locale;

public class GeoCoder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final LatLng location = option.location;
        return handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    ReverseGeoCodeResult result = new ReverseGeoCodeResult(location, String.format(Locale.US,
                            "%.6f, %.6f", location.latitude, location.longitude));
                    result.error = SearchResult.ERRORNO.NO_ERROR;
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
    }

    /**
     * Answers not yet delivered are dropped.
     */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }
}
