/*
 * Stand-in for the Baidu map SDK's MapView: a plain view holding a BaiduMap. It draws nothing; a
 * touch reaches the map's touch listener, a drag pans the map when the finger lifts, and a tap
 * reaches the marker under it (marker click listener) or else the map click listener with the
 * tapped point.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class MapView extends View {
    private BaiduMap map;
    private float downX, downY;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        if (map == null) {
            map = new BaiduMap(this);
        }
        return map;
    }

    /** There are no zoom controls to show. */
    public void showZoomControls(boolean show) {
    }

    /**
     * Empty here, as nothing is rendered; the Baidu MapView resumes and pauses its map drawing in
     * these.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        getMap().clear();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        BaiduMap baiduMap = getMap();
        if (baiduMap.mapTouchListener != null) {
            baiduMap.mapTouchListener.onTouch(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            Point tap = new Point((int) event.getX(), (int) event.getY());
            if (Math.hypot(tap.x - downX, tap.y - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                // The point under the finger at the start ends up under it at the end.
                Point centre = baiduMap.getProjection().toScreenLocation(baiduMap.getMapStatus().target);
                baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(baiduMap.getProjection().fromScreenLocation(
                        new Point(centre.x - (int) (tap.x - downX), centre.y - (int) (tap.y - downY)))));
                return true;
            }
            Marker marker = markerAt(baiduMap, tap);
            if (marker != null && baiduMap.markerClickListener != null) {
                baiduMap.markerClickListener.onMarkerClick(marker);
            } else if (marker == null && baiduMap.mapClickListener != null) {
                baiduMap.mapClickListener.onMapClick(baiduMap.getProjection().fromScreenLocation(tap));
            }
        }
        return true;
    }

    /** The top-most marker within 24dp of the point, or null. */
    private Marker markerAt(BaiduMap baiduMap, Point tap) {
        Projection projection = baiduMap.getProjection();
        float reach = 24 * getResources().getDisplayMetrics().density;
        Marker found = null;
        for (Overlay overlay : baiduMap.overlays) {
            if (overlay instanceof Marker) {
                Marker marker = (Marker) overlay;
                Point p = projection.toScreenLocation(marker.position);
                if (Math.hypot(p.x - tap.x, p.y - tap.y) <= reach && (found == null || marker.zIndex >= found.zIndex)) {
                    found = marker;
                }
            }
        }
        return found;
    }
}
