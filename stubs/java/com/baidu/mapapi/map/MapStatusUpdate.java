/*
 * Stand-in for the Baidu map SDK's MapStatusUpdate: a change of the map's status, applied by
 * BaiduMap.setMapStatus or animateMapStatus.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {
    private final MapStatus status;
    private final LatLng target;
    private final LatLngBounds bounds;

    MapStatusUpdate(MapStatus status, LatLng target, LatLngBounds bounds) {
        this.status = status;
        this.target = target;
        this.bounds = bounds;
    }

    /** The centre and zoom after this update; unset parts keep the current ones. */
    MapStatus applyTo(MapStatus current, int width, int height) {
        if (status != null) {
            return new MapStatus(status.target != null ? status.target : current.target,
                    Float.isNaN(status.zoom) ? current.zoom : status.zoom, null);
        }
        if (target != null) {
            return new MapStatus(target, current.zoom, null);
        }
        // The largest zoom at which the whole box fits the view.
        LatLng centre = bounds.getCenter();
        double lngSpan = bounds.northeast.longitude - bounds.southwest.longitude;
        double latSpan = (bounds.northeast.latitude - bounds.southwest.latitude)
                / Math.cos(Math.toRadians(centre.latitude));
        double span = Math.max(lngSpan / width, latSpan / height);
        float zoom = span > 0 ? (float) Math.floor(Math.log(360 / (256 * span)) / Math.log(2)) : BaiduMap.MAX_ZOOM;
        return new MapStatus(centre, zoom, null);
    }
}
