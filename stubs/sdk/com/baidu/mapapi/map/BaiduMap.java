/*
 * Stand-in for the Baidu map SDK's BaiduMap: the state of one MapView. It keeps the centre and
 * zoom, the markers added, the info window shown, the my-location data and the listeners. Its
 * MapView draws the markers, the location icon and the info window on a blank ground (no map
 * tiles), a drag pans the map, and a tap goes to the listener of what was tapped: the info window,
 * else the top marker, else the map. Points are placed by the Web Mercator projection, the whole
 * world 256 dp wide at zoom 0.
 */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    private static final float MAX_ZOOM = 21f;

    private final MapView mapView;
    private LatLng center = new LatLng(0, 0);
    private float zoom = 12f;
    /** In the order added, so the last one is drawn on top. */
    private final List<Marker> overlays = new ArrayList<Marker>();
    private InfoWindow infoWindow;
    private boolean myLocationEnabled;
    private MyLocationData myLocationData;
    private MyLocationConfiguration myLocationConfiguration;
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnMapTouchListener mapTouchListener;
    private float lastX;
    private float lastY;
    private boolean dragging;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update.target != null) {
            center = update.target;
        }
        if (!Float.isNaN(update.zoom)) {
            zoom = update.zoom;
        }
        mapView.invalidate();
    }

    /**
     * Nothing is animated here: the new status shows at once.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    /**
     * The bound is the area the view shows; before the view is laid out it is the centre alone.
     */
    public MapStatus getMapStatus() {
        LatLngBounds bound = new LatLngBounds(fromScreen(mapView.getWidth(), 0),
                fromScreen(0, mapView.getHeight()));
        return new MapStatus(center, zoom, bound);
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public Overlay addOverlay(MarkerOptions options) {
        Marker marker = new Marker(options);
        overlays.add(marker);
        mapView.invalidate();
        return marker;
    }

    /**
     * Removes every marker and the info window.
     */
    public void clear() {
        overlays.clear();
        infoWindow = null;
        mapView.invalidate();
    }

    public void showInfoWindow(InfoWindow infoWindow) {
        this.infoWindow = infoWindow;
        mapView.invalidate();
    }

    public void hideInfoWindow() {
        infoWindow = null;
        mapView.invalidate();
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        mapView.invalidate();
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        mapView.invalidate();
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
        mapView.invalidate();
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        mapTouchListener = listener;
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        boolean onMapPoiClick(MapPoi mapPoi);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    void draw(Canvas canvas) {
        // Markers stack in the order they were added; the SDK's marker zIndex is not applied here.
        for (Marker marker : overlays) {
            drawBitmap(canvas, marker.icon, markerRect(marker));
        }
        if (myLocationEnabled && myLocationData != null && myLocationConfiguration != null) {
            PointF point = toScreen(new LatLng(myLocationData.latitude, myLocationData.longitude));
            canvas.save();
            if (myLocationConfiguration.enableDirection) {
                canvas.rotate(myLocationData.direction, point.x, point.y);
            }
            Bitmap icon = bitmap(myLocationConfiguration.customMarker);
            // With no custom marker nothing is drawn here, where the SDK draws its default
            // location icon. The accuracy circle the SDK shows around the location is never drawn.
            if (icon != null) {
                canvas.drawBitmap(icon, point.x - icon.getWidth() / 2f, point.y - icon.getHeight() / 2f, null);
            }
            canvas.restore();
        }
        if (infoWindow != null) {
            drawBitmap(canvas, infoWindow.bitmapDescriptor, infoWindowRect());
        }
    }

    boolean onTouch(MotionEvent event) {
        if (mapTouchListener != null) {
            mapTouchListener.onTouch(event);
        }
        float x = event.getX();
        float y = event.getY();
        // Only a one-finger drag pans the map. Pinch and double-tap zoom, which the SDK does, are
        // not handled.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    dragging = Math.hypot(x - lastX, y - lastY) > touchSlop();
                }
                if (dragging) {
                    // The point under the finger stays under it.
                    center = fromScreen(mapView.getWidth() / 2f - (x - lastX), mapView.getHeight() / 2f - (y - lastY));
                    lastX = x;
                    lastY = y;
                    mapView.invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    click(x, y);
                }
                break;
        }
        return true;
    }

    private void click(float x, float y) {
        if (infoWindow != null && hits(infoWindowRect(), x, y)) {
            if (infoWindow.listener != null) {
                infoWindow.listener.onInfoWindowClick();
            }
            return;
        }
        for (int i = overlays.size() - 1; i >= 0; i--) {
            Marker marker = overlays.get(i);
            if (hits(markerRect(marker), x, y)) {
                if (markerClickListener != null) {
                    markerClickListener.onMarkerClick(marker);
                }
                return;
            }
        }
        if (mapClickListener != null) {
            // Only onMapClick is called. With no tiles there are no points of interest, so
            // onMapPoiClick, which the SDK calls when one is tapped, never is.
            mapClickListener.onMapClick(fromScreen(x, y));
        }
    }

    private boolean hits(RectF rect, float x, float y) {
        float slop = touchSlop();
        return x >= rect.left - slop && x <= rect.right + slop && y >= rect.top - slop && y <= rect.bottom + slop;
    }

    private int touchSlop() {
        return ViewConfiguration.get(mapView.getContext()).getScaledTouchSlop();
    }

    /**
     * The icon's bottom centre sits on the marker's point.
     */
    private RectF markerRect(Marker marker) {
        return rectAbove(toScreen(marker.position), bitmap(marker.icon), 0);
    }

    private RectF infoWindowRect() {
        return rectAbove(toScreen(infoWindow.position), bitmap(infoWindow.bitmapDescriptor), infoWindow.yOffset);
    }

    private RectF rectAbove(PointF point, Bitmap bitmap, int yOffset) {
        float width = bitmap == null ? 0 : bitmap.getWidth();
        float height = bitmap == null ? 0 : bitmap.getHeight();
        float bottom = point.y + yOffset;
        return new RectF(point.x - width / 2, bottom - height, point.x + width / 2, bottom);
    }

    private void drawBitmap(Canvas canvas, BitmapDescriptor descriptor, RectF rect) {
        Bitmap bitmap = bitmap(descriptor);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, rect.left, rect.top, null);
        }
    }

    private Bitmap bitmap(BitmapDescriptor descriptor) {
        return descriptor == null ? null : descriptor.getBitmap(mapView.getContext());
    }

    private double worldSize() {
        return 256 * Math.pow(2, zoom) * mapView.getResources().getDisplayMetrics().density;
    }

    private double worldX(LatLng latLng) {
        return (latLng.longitude + 180) / 360 * worldSize();
    }

    private double worldY(LatLng latLng) {
        double sin = Math.sin(Math.toRadians(latLng.latitude));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize();
    }

    private PointF toScreen(LatLng latLng) {
        return new PointF((float) (worldX(latLng) - worldX(center) + mapView.getWidth() / 2.0),
                (float) (worldY(latLng) - worldY(center) + mapView.getHeight() / 2.0));
    }

    private LatLng fromScreen(float x, float y) {
        double size = worldSize();
        double worldX = worldX(center) + x - mapView.getWidth() / 2.0;
        double worldY = worldY(center) + y - mapView.getHeight() / 2.0;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * worldY / size))));
        return new LatLng(latitude, worldX / size * 360 - 180);
    }
}
