/*
 * Reloads the houses on MapHouseFragment's map when a pan or zoom ends with a different visible
 * area. The bounds saved when the change started serve as the comparison.
 */
package com.velnevia.community.ui;

import android.graphics.Point;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.model.LatLngBounds;
import com.velnevia.community.R;
import com.velnevia.community.helper.SharedPrefs;
import com.velnevia.community.log.Logger;

class MapStatusListener implements BaiduMap.OnMapStatusChangeListener {
    final MapHouseFragment fragment;
    LatLngBounds lastBounds;

    MapStatusListener(MapHouseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        // Logs the geographic position of a fixed screen pixel; this has no effect on loading.
        Logger.info("projection.LOCATION", fragment.baiduMap.getProjection().fromScreenLocation(new Point(1440, 2028)).toString());
        LatLngBounds bounds = mapStatus.bound;
        // The query covers the new visible rectangle in the stored city, falling back to city id
        // 10000 when none is saved.
        if (!bounds.equals(lastBounds)) {
            fragment.loadHousesInRange(bounds.southwest.latitude, bounds.southwest.longitude,
                    bounds.northeast.latitude, bounds.northeast.longitude,
                    SharedPrefs.getInstance(fragment.getActivity()).getInt(R.string.shared_city_id, 10000), "");
        }
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
        lastBounds = mapStatus.bound;
    }
}
