/*
 * Hides any open info window when the map itself is tapped.
 */
package com.velnevia.community.widget;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;

class NearbyMapClickListener implements BaiduMap.OnMapClickListener {

    final NearbyPanel panel;

    NearbyMapClickListener(NearbyPanel container) {
        this.panel = container;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        panel.baiduMap.hideInfoWindow();
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        // Taps on the map's built-in POIs are not handled here, and false is returned for them.
        return false;
    }
}
