/*
 * Pushes location fixes from the Baidu location SDK onto the owning map activity. A fix inside a
 * fixed latitude/longitude box updates the map's own-location marker and the activity's stored
 * location, then the navigation button is refreshed. A fix outside the box returns early and skips
 * even the button refresh.
 */
package com.velnevia.community.ui;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MyLocationData;

class BaiduLocationListener implements BDLocationListener {
    final BaiduMapActivity activity;
    BaiduLocationListener(BaiduMapActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // Ignore locations outside the latitude/longitude range covering China
        if (bdLocation.getLatitude() < 3 || bdLocation.getLatitude() > 54
                || bdLocation.getLongitude() < 73 || bdLocation.getLongitude() > 136 ) {
            return;
        }

        if (bdLocation != null && activity.mapView != null) {
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(bdLocation.getRadius())
                    .direction(100)
                    .latitude(bdLocation.getLatitude())
                    .longitude(bdLocation.getLongitude()).build();
            activity.baiduMap.setMyLocationData(locData);
            activity.location = bdLocation;
        }
        // Runs even when mapView is null, but only for fixes that passed the range check above.
        activity.updateNavButton();
    }
}
