/*
 * Shows a titled info window at a tapped search-result marker on the panel's map. onPoiClick looks
 * up the tapped result by index, builds a window view showing its name, and shows it through the
 * panel's map. The window is offset by the negated space5x dimension.
 */
package com.velnevia.community.widget;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.overlayutil.PoiOverlay;
import com.baidu.mapapi.search.core.PoiInfo;
import com.velnevia.community.R;

class NearbyPoiOverlay extends PoiOverlay {

    final NearbyPanel panel;

    public NearbyPoiOverlay(NearbyPanel container, BaiduMap map) {
        super(map);
        this.panel = container;
    }

    @Override
    public boolean onPoiClick(int i) {
        super.onPoiClick(i);
        // i indexes the list from getPoiResult().getAllPoi(), which holds the result last passed
        // to setData.
        PoiInfo info = getPoiResult().getAllPoi().get(i);
        // A new window view is built on every tap and kept in infoWindowView.
        panel.infoWindowView = new PoiInfoWindowView(panel, panel.getContext());
        panel.infoWindowView.setTitle(info.name);
        panel.infoWindow = new InfoWindow(panel.infoWindowView, info.location,
                -panel.getResources().getDimensionPixelSize(R.dimen.space5x));
        panel.baiduMap.showInfoWindow(panel.infoWindow);
        // Returns true to mark the tap as handled.
        return true;
    }
}
