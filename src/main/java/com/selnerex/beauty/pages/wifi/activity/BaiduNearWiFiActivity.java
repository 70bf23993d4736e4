/*
 * Shows nearby WiFi spots as markers on a map and opens a detail window when one is tapped. On
 * creation it reads the stored location, asks HttpProcessManager for spots near it and
 * reverse-geocodes it. The spot list comes back as a NearWiFiEvent, which stores it in
 * nearWiFiList and redraws the markers through showWiFiMarkers. markerDataMap links each drawn
 * Marker to its item so the marker click listener can build the info window. firstLocate lets the
 * first successful geocode zoom in, and onLocate sets it again. Each touch release saves the map
 * centre, which onRefresh then queries.
 */
package com.selnerex.beauty.pages.wifi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.selnerex.beauty.R;
import com.selnerex.beauty.pages.personal.model.LocationData;
import com.selnerex.beauty.pages.wifi.event.NearWiFiEvent;
import com.selnerex.beauty.pages.wifi.event.OnLocateEvent;
import com.selnerex.beauty.pages.wifi.model.ResponseNearWiFi.NearWiFiItemData;
import com.selnerex.beauty.pages.wifi.view.WiFiMapMarkerView;
import com.selnerex.beauty.util.BaseActivity;
import com.selnerex.beauty.util.HttpProcessManager;
import com.selnerex.beauty.util.LoginDataHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

public class BaiduNearWiFiActivity extends BaseActivity implements View.OnClickListener, OnGetGeoCoderResultListener {

    /**
     * A null context is ignored; otherwise the activity starts through an explicit intent.
     */
    public static void start(Context context) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setClass(context, BaiduNearWiFiActivity.class);
            context.startActivity(intent);
        }
    }

    private TextView titleView;
    BaiduMap baiduMap;
    private com.baidu.mapapi.map.MapView mapView;
    private GeoCoder geoCoder = null;
    /**
     * While true, each marker pass sets zoom 15 and the next geocode result also animates a
     * zoom-in. The first successful geocode clears it, and onLocate sets it back to true.
     */
    private boolean firstLocate = true;
    private FrameLayout frameLayout;
    Context context;
    InfoWindow infoWindow;
    /**
     * Holds the last list from a successful NearWiFiEvent and is null until then, so every redraw
     * checks it first.
     */
    ArrayList<NearWiFiItemData> nearWiFiList;
    /**
     * Holds the centre of the visible bounds, saved on each touch release. It is null until the
     * first touch, and until then onRefresh sends no request.
     */
    LatLng center;
    /**
     * Descriptors are made once at construction and all four are recycled in onDestroy. Items of
     * category "0" are drawn with zeroMarkerIcon and all others with otherMarkerIcon.
     */
    BitmapDescriptor zeroMarkerIcon = BitmapDescriptorFactory
            .fromResource(R.drawable.wifi_baidu_mark_0_n);
    BitmapDescriptor zeroMarkerIconAlt = BitmapDescriptorFactory
            .fromResource(R.drawable.wifi_baidu_mark_0_n);
    BitmapDescriptor otherMarkerIcon = BitmapDescriptorFactory
            .fromResource(R.drawable.wifi_baidu_mark_n);
    BitmapDescriptor otherMarkerIconAlt = BitmapDescriptorFactory
            .fromResource(R.drawable.wifi_baidu_mark_n);
    /**
     * Cleared and refilled together with the overlays in showWiFiMarkers, so it only refers to
     * markers currently on the map.
     */
    HashMap<Marker, NearWiFiItemData> markerDataMap = new HashMap<>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(com.selnerex.beauty.R.layout.activity_baidu_near_wifi);
        // Registered before any request is sent from initViews, so the NearWiFiEvent
        // reply cannot arrive unseen.
        EventBus.getDefault().register(this);
        context = this;
        initViews();
    }

    private void initViews() {
        mapView = (MapView) findViewById(R.id.mapview);
        frameLayout = (FrameLayout) findViewById(R.id.head_left_btn);
        frameLayout.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.head_title);
        titleView.setText(getString(R.string.near_wifi));

        baiduMap = mapView.getMap();
        // Hides the built-in scale and zoom controls and starts at zoom level 14 before any
        // location is known.
        mapView.showScaleControl(false);
        mapView.showZoomControls(false);
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14.0f);
        baiduMap.setMapStatus(msu);
        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
                                            @Override
                                            public void onMapClick(LatLng latLng) {
                                                // Tapping empty map closes any open info window.
                                                baiduMap.hideInfoWindow();
                                            }

                                            @Override
                                            public boolean onMapPoiClick(MapPoi mapPoi) {
                                                return false;
                                            }
                                        }
        );
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                final NearWiFiItemData data = markerDataMap.get(marker);

                // Only items that pass isValidNearWiFi get a window; returning false leaves the
                // click unconsumed.
                if (!LoginDataHelper.getInstance().isValidNearWiFi(data)) {
                    return false;
                }
                boolean result = false;
                // Only category "0" opens a window; any other category returns false.
                if ("0".equals(data.category)) {
                    // The view is inflated, sized to wrap its content and filled with the item's
                    // fields, then turned into a bitmap, so the window shows a static image.
                    WiFiMapMarkerView view = (WiFiMapMarkerView) LayoutInflater
                            .from(context)
                            .inflate(R.layout.wifi_map_marker, null, true);
                    view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    view.bindData(context, data.ssid, data.address, data.distance, data.firm, data.category);

                    InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
                        @Override
                        public void onInfoWindowClick() {

                            // In this branch the category is always "0", so a click hides the
                            // window only when merchantId is empty.
                            if (!data.category.equals("0") || TextUtils.isEmpty(data.merchantId)) {
                                baiduMap.hideInfoWindow();
                            }
                        }
                    };
                    LatLng ll = marker.getPosition();
                    BitmapDescriptor bd= BitmapDescriptorFactory.fromView(view);
                    infoWindow = new InfoWindow(bd, ll, -47, listener);
                    // The window is kept in infoWindow and the true result marks the click as
                    // handled.
                    baiduMap.showInfoWindow(infoWindow);
                    result = true;
                }

                return result;
            }
        });
        baiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    // The centre saved here when a drag ends is what onRefresh queries.
                    case MotionEvent.ACTION_UP:
                        MapStatus mapStatus = baiduMap.getMapStatus();
                        center = mapStatus.bound.getCenter();
                        if (nearWiFiList != null) {
                            // Redraws the current list after each release.
                            showWiFiMarkers(nearWiFiList);
                        }
                        break;
                }

            }
        });

        geoCoder = GeoCoder.newInstance();
        // Results go to onGetReverseGeoCodeResult, so the listener is set before
        // reverseGeoCodeLocation sends the first request.
        geoCoder.setOnGetGeoCodeResultListener(this);
        reverseGeoCodeLocation();
        // Uses the same stored location as the geocode; if it is invalid, neither request is sent
        // and the map keeps zoom 14 at its default centre.
        LocationData locationData = LoginDataHelper.getInstance().getLocationData();
        if (LoginDataHelper.getInstance().isValidLocation(locationData)) {
            requestNearWiFi(locationData.latitude, locationData.longitude);
        }

        // Shows the location dot from the last stored fix, if there is one; later fixes arrive as
        // OnLocateEvent.
        baiduMap.setMyLocationEnabled(true);
        updateMyLocation(LoginDataHelper.getInstance().getBdLocation());
    }


    private void requestNearWiFi(String lati, String lng) {
        // Both coordinates must be non-empty. The reply does not come back from this call but
        // arrives later as a NearWiFiEvent.
        if (!TextUtils.isEmpty(lati) && !TextUtils.isEmpty(lng)) {
            HttpProcessManager.getInstance().nearWiFi(lati, lng);
        }
    }

    /**
     * Each call clears the map and its entries, then adds overlays and map entries for every
     * valid item.
     */
    public void showWiFiMarkers(ArrayList<NearWiFiItemData> wifiList) {
        baiduMap.clear();
        markerDataMap.clear();
        for (NearWiFiItemData data : wifiList) {
            if (!LoginDataHelper.getInstance().isValidNearWiFi(data)) {
                continue;
            }
            // Coordinates arrive as decimal strings, e.g. "31.2" becomes 31.2; Double.valueOf
            // throws on any non-numeric string.
            double lat = Double.valueOf(data.lati);
            double lng = Double.valueOf(data.lng);
            LatLng position = new LatLng(lat, lng);
            // The two branches differ only in the icon; both use zIndex 9 and draggable markers.
            if ("0".equals(data.category)) {
                MarkerOptions option = new MarkerOptions()
                        .position(position)
                        .icon(zeroMarkerIcon)
                        .zIndex(9)
                        .draggable(true);
                Marker marker = (Marker) baiduMap.addOverlay(option);
                markerDataMap.put(marker, data);
            } else {
                MarkerOptions option = new MarkerOptions()
                        .position(position)
                        .icon(otherMarkerIcon)
                        .zIndex(9)
                        .draggable(true);
                Marker marker = (Marker) baiduMap.addOverlay(option);
                markerDataMap.put(marker, data);
            }
            // This is applied once per valid item with the same result, so the zoom ends at 15
            // whenever the pass runs before the first geocode success.
            if (firstLocate) {
                baiduMap.setMapStatus(MapStatusUpdateFactory
                        .newMapStatus(new MapStatus.Builder()
                                .zoom(15.0f)
                                .build()));
            }
        }
    }

    public void onRefresh(View view) {
        // Closes the window, queries around the last saved centre and redraws the old list at
        // once; the new list replaces it when its event arrives.
        baiduMap.hideInfoWindow();
        LoginDataHelper.getInstance().doNothing();
        if(center!=null){
            requestNearWiFi(String.valueOf(center.latitude), String.valueOf(center.longitude));
        }
        if (nearWiFiList != null) {
            showWiFiMarkers(nearWiFiList);
        }
    }


    public void onLocate(View view) {
        // Setting firstLocate again makes the next geocode result recentre and zoom in, as it did
        // on first open.
        firstLocate = true;
        baiduMap.hideInfoWindow();
        reverseGeoCodeLocation();
        if (nearWiFiList != null) {
            showWiFiMarkers(nearWiFiList);
        }
        LoginDataHelper.getInstance().doNothing();
    }

    private void reverseGeoCodeLocation() {
        LocationData locationData = LoginDataHelper.getInstance().getLocationData();
        // With no valid stored location, no geocode is sent and the map keeps its current position.
        if (!LoginDataHelper.getInstance().isValidLocation(locationData)) {
            return;
        }
        // The stored coordinates are strings, written from the numbers of a location fix.
        LatLng ll = new LatLng(Float.valueOf(locationData.latitude), Float.valueOf(locationData.longitude));
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(ll));
    }

    @Override
    protected void onPause() {
        // The map view is paused and resumed together with the activity.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // 退出时销毁定位
        if (baiduMap != null) {
            baiduMap.setMyLocationEnabled(false);
        }
        // 在activity执行onDestroy时执行mapView.onDestroy()，实现地图生命周期管理
        if (mapView != null) {
            mapView.onDestroy();
        }
        super.onDestroy();
        // Descriptors are recycled after the map view is destroyed; the geocoder and the event
        // subscription are released last.
        zeroMarkerIcon.recycle();
        zeroMarkerIconAlt.recycle();
        otherMarkerIcon.recycle();
        otherMarkerIconAlt.recycle();
        geoCoder.destroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(NearWiFiEvent event) {
        // Only code 0 with a response replaces nearWiFiList; any failure keeps the previous list
        // and markers.
        if (event.code == 0 && null != event.response) {
            nearWiFiList = event.response.data;
            showWiFiMarkers(nearWiFiList);
        }
    }

    /**
     * Forward geocoding is never requested here, so this callback stays empty.
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // Null or failed results are ignored. On success it redraws the markers and centres on the
        // result; on the first success it also animates to two levels below the maximum zoom, so a
        // maximum of 21 gives 19.
        if (reverseGeoCodeResult != null && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
            if (nearWiFiList != null) {
                baiduMap.clear();
                showWiFiMarkers(nearWiFiList);
            }
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(reverseGeoCodeResult.getLocation()));
            if (firstLocate) {
                firstLocate = false;
                MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngZoom(
                        new LatLng(
                                reverseGeoCodeResult.getLocation().latitude,
                                reverseGeoCodeResult.getLocation().longitude
                        ),
                        baiduMap.getMaxZoomLevel() - 2
                );
                baiduMap.animateMapStatus(msu);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.head_left_btn:
                finish();
                break;
        }
    }

    private void updateMyLocation(BDLocation bdLocation) {
        // Null fixes are ignored. The direction is fixed at 100, and the configuration shows the
        // custom icon in NORMAL mode with direction display on.
        if(bdLocation!=null){
            MyLocationData locData = new MyLocationData.Builder()
                    .direction(100).latitude(bdLocation.getLatitude())
                    .longitude(bdLocation.getLongitude()).build();
            baiduMap.setMyLocationData(locData);
            BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.icon_location_mylocation);
            MyLocationConfiguration config = new MyLocationConfiguration(
                    MyLocationConfiguration.LocationMode.NORMAL, true, mCurrentMarker);
            baiduMap.setMyLocationConfigeration(config);
        }
    }
    public void onEventMainThread(OnLocateEvent onLocateEvent) {
        BDLocation bdLocation = onLocateEvent.location;
        // Each location event moves the location dot; events with a null location are skipped.
        if (bdLocation != null) {
            updateMyLocation(bdLocation);
        }
    }
}
