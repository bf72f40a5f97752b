/*
 * Stand-in for the Baidu map SDK's Projection: converts between screen pixels of the map view and
 * map points, for the map's current centre and zoom (256-pixel tiles, 2^zoom tiles round the world).
 */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {
    private final LatLng centre;
    private final double degreesPerPixel;
    private final double latitudeScale;
    private final int width;
    private final int height;

    Projection(MapStatus status, int width, int height) {
        centre = status.target;
        degreesPerPixel = 360 / (256 * Math.pow(2, status.zoom));
        latitudeScale = Math.cos(Math.toRadians(centre.latitude));
        this.width = width;
        this.height = height;
    }

    public LatLng fromScreenLocation(Point point) {
        return new LatLng(centre.latitude - (point.y - height / 2.0) * degreesPerPixel * latitudeScale,
                centre.longitude + (point.x - width / 2.0) * degreesPerPixel);
    }

    public Point toScreenLocation(LatLng latLng) {
        return new Point((int) Math.round(width / 2.0 + (latLng.longitude - centre.longitude) / degreesPerPixel),
                (int) Math.round(height / 2.0 - (latLng.latitude - centre.latitude) / (degreesPerPixel * latitudeScale)));
    }
}
