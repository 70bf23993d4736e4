/*
 * Drives the near-WiFi map from launch under Robolectric. setUp clears the shared portal server
 * and starts fresh app state. The test opens the map from the first pager page and then checks two
 * things: the near-WiFi requests the portal logged, and the activity's nearWiFiList,
 * markerDataMap, center and infoWindow. nearRequests filters the portal's request log, touch
 * injects single motion events and drains the main looper, and button finds a button by its label.
 * The steps depend on their order: the tap and the drag each move the centre, and the request
 * counts of 2 and 3 include every earlier query.
 */
package com.selnerex.beauty.pages.wifi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.baidu.mapapi.map.MapView;
import com.selnerex.beauty.AppRun;
import com.selnerex.beauty.R;
import com.selnerex.beauty.pages.wifi.WifiDevice;
import com.selnerex.beauty.pages.wifi.model.ResponseNearWiFi.NearWiFiItemData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import portal.PortalServer;

/** W7: the near-WiFi map, opened from the WiFi tab, on the Baidu map stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NearWifiMapTest {

    private PortalServer portal;

    @Before
    public void setUp() {
        portal = PortalServer.start();
        // The later checks get(0), size 2 and size 3 rely on the log holding nothing from earlier
        // tests, so reset runs before the app is launched.
        portal.reset();
        AppRun.fresh();
        // The instance is not kept; the test relies on its construction, and WifiDevice.LATI and
        // LNG are the location the first query must carry.
        new WifiDevice();
    }

    private List<PortalServer.Request> nearRequests() {
        List<PortalServer.Request> found = new ArrayList<>();
        // The server fills this list while the test reads it, so the list is copied under its own
        // lock and inspected afterwards without holding it.
        synchronized (portal.requests) {
            for (PortalServer.Request r : portal.requests) {
                // The path must match exactly, trailing slash included; query values are read
                // later through param.
                if (r.path.equals("/client/wifi/nearwifi/")) {
                    found.add(r);
                }
            }
        }
        return found;
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now and meta state is 0; each call sends one event, so
        // a tap or drag takes several calls.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        // Running the main looper here lets the map handle the event before the next touch or
        // assertion.
        AppRun.idle();
    }

    private static Button button(View root, String text) {
        // A depth-first search that returns the first Button whose text equals the label exactly,
        // or null when none does, which would fail at performClick.
        if (root instanceof Button && text.equals(((Button) root).getText().toString())) {
            return (Button) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                Button found = button(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void mapShowsTheNearWifiOfTheLocationAndRefreshesAtTheMapCentre() {
        Activity main = AppRun.launch();
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(0, false);
        AppRun.idle();
        main.findViewById(R.id.mapIconIV).performClick();
        final BaiduNearWiFiActivity map = (BaiduNearWiFiActivity) AppRun.follow(main);
        // Both conditions are needed because the list can arrive before all three markers are
        // drawn; three matches the three SSIDs checked below.
        AppRun.waitFor(() -> map.nearWiFiList != null && map.markerDataMap.size() == 3);

        // Asked at the phone's location; the answer is the known WiFi within 5 km, nearest first.
        PortalServer.Request asked = nearRequests().get(0);
        assertEquals(String.valueOf(WifiDevice.LATI), asked.param("lati"));
        assertEquals(String.valueOf(WifiDevice.LNG), asked.param("lng"));
        List<String> ssids = new ArrayList<>();
        // Starting at -1 lets the first item pass whatever its distance; each later distance,
        // parsed from its string, must not be smaller than the one before.
        int last = -1;
        for (NearWiFiItemData item : map.nearWiFiList) {
            ssids.add(item.ssid);
            assertTrue(Integer.parseInt(item.distance) >= last);
            last = Integer.parseInt(item.distance);
        }
        assertEquals(java.util.Arrays.asList("Salon-WiFi", "Library-Free", "Yueyan-Guest"), ssids);
        assertTrue(Integer.parseInt(map.nearWiFiList.get(0).distance) < 10);
        // After the loop, last holds the farthest distance.
        assertTrue(last > 1000 && last < 5000);
        AppRun.waitFor(() -> portal.data.getAsJsonArray("events").toString().contains("点击wifi地图"));

        // The merchant WiFi next to the phone sits just above the map's centre: a tap opens its window.
        MapView mapView = (MapView) map.findViewById(R.id.mapview);
        float x = mapView.getWidth() / 2f;
        float y = mapView.getHeight() / 2f;
        // A down and an up at the same point, 30 pixels above centre, with no move in between, act
        // as a tap on the nearest marker.
        touch(mapView, MotionEvent.ACTION_DOWN, x, y - 30);
        touch(mapView, MotionEvent.ACTION_UP, x, y - 30);
        assertNotNull(map.infoWindow);
        // Opening a window leaves the marker count unchanged.
        assertEquals(3, map.markerDataMap.size());

        // Refresh asks again at the centre the tap left; the markers are redrawn, not added again.
        button(map.getWindow().getDecorView(), "刷新").performClick();
        AppRun.idle();
        assertEquals(3, map.markerDataMap.size());
        // The query is asynchronous, so its arrival is polled; two is the first load plus this
        // refresh.
        AppRun.waitFor(() -> nearRequests().size() == 2);

        // A drag moves the map; refresh then asks about the new centre.
        touch(mapView, MotionEvent.ACTION_DOWN, x, y);
        // Two moves of 100 pixels drag the content down, which brings the area to the north into
        // view, so the centre latitude rises.
        touch(mapView, MotionEvent.ACTION_MOVE, x, y + 100);
        touch(mapView, MotionEvent.ACTION_MOVE, x, y + 200);
        touch(mapView, MotionEvent.ACTION_UP, x, y + 200);
        assertTrue(map.center.latitude > WifiDevice.LATI);
        button(map.getWindow().getDecorView(), "刷新").performClick();
        AppRun.waitFor(() -> nearRequests().size() == 3);
        // The query must carry the new centre exactly as String.valueOf prints it.
        assertEquals(String.valueOf(map.center.latitude), nearRequests().get(2).param("lati"));
        AppRun.waitFor(() -> map.markerDataMap.size() == 3);

        // Locate: back to the phone's location, the markers once.
        button(map.getWindow().getDecorView(), "定位").performClick();
        AppRun.idle();
        assertEquals(3, map.markerDataMap.size());
        // After locate, the activity is still open and its markers are not duplicated.
        assertFalse(map.isFinishing());
    }
}
