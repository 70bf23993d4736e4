/*
 * Stand-in for the Baidu map SDK's MapView: a plain View holding one BaiduMap. It draws what the
 * map keeps (markers, location icon, info window) on a blank ground, no map tiles, and hands its
 * touches to the map.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MapView extends View {
    private final BaiduMap map;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        map = new BaiduMap(this);
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * No scale bar is drawn here, so there is nothing to show or hide.
     */
    public void showScaleControl(boolean show) {
    }

    /**
     * No zoom buttons are drawn here, so there is nothing to show or hide.
     */
    public void showZoomControls(boolean show) {
    }

    /**
     * Nothing is drawn or loaded outside onDraw, so there is nothing to pause.
     */
    public void onPause() {
    }

    /**
     * Does nothing here, while the SDK's MapView resumes its map drawing in onResume.
     */
    public void onResume() {
    }

    /**
     * Lets go of everything the map keeps.
     */
    public void onDestroy() {
        map.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        map.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return map.onTouch(event);
    }
}
