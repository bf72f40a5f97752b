/*
 * Receives location fixes for MapHouseFragment. Each accepted fix is stored on the fragment and
 * shown as the my-location marker, and while the ready flag is set the map is panned to it.
 */
package com.velnevia.community.ui;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;

class LocationListener implements BDLocationListener {
    final MapHouseFragment fragment;

    LocationListener(MapHouseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // Fixes outside latitude 3 to 54 or longitude 73 to 136 are dropped without touching the
        // fragment. A fix at latitude 2.5 leaves the previous location and button state as they
        // were.
        if (bdLocation.getLatitude() < 3 ||
                bdLocation.getLatitude() > 54 ||
                bdLocation.getLongitude() < 73 ||
                bdLocation.getLongitude() > 136) return;

        fragment.location = bdLocation;
        if (fragment.location == null && fragment.mapView == null) {
            fragment.locateButton.setEnabled(false);
            return;
        } else {
            fragment.locateButton.setEnabled(true);
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(fragment.location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(100)
                    .latitude(fragment.location.getLatitude())
                    .longitude(fragment.location.getLongitude()).build();
            fragment.baiduMap.setMyLocationData(locData);
            // ready works as a one-shot: the first accepted fix while it is set recentres the map
            // and clears it, so later fixes only move the marker.
            if (fragment.ready) {
                fragment.ready = false;
                MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(
                        new LatLng(fragment.location.getLatitude(), fragment.location.getLongitude()));
                fragment.baiduMap.animateMapStatus(update);
            }
        }
    }
}
