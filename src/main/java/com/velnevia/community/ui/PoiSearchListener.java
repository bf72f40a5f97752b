/*
 * Moves MapHouseFragment's map to the first result of a POI search and loads the houses around it.
 * A null or empty result shows a no-results toast instead, and detail results are ignored.
 */
package com.velnevia.community.ui;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.velnevia.community.R;
import com.velnevia.community.helper.SharedPrefs;
import com.velnevia.community.widget.ToastUtils;

class PoiSearchListener implements OnGetPoiSearchResultListener {
    final MapHouseFragment fragment;

    PoiSearchListener(MapHouseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        if (poiResult != null && poiResult.getAllPoi() != null && poiResult.getAllPoi().size() > 0) {
            PoiInfo info = poiResult.getAllPoi().get(0);
            LatLng ll = info.location;
            fragment.moveMapTo(info.location.latitude, info.location.longitude, fragment.focusZoom);
            // The search box reaches 0.016 degrees of latitude and 0.01 of longitude each way. A
            // result at 30.000, 120.000 loads 29.984, 119.990 to 30.016, 120.010 in the stored
            // city, which defaults to 10000.
            fragment.loadHousesInRange(ll.latitude - 0.016, ll.longitude - 0.01,
                    ll.latitude + 0.016, ll.longitude + 0.01,
                    SharedPrefs.getInstance(fragment.getActivity()).getInt(R.string.shared_city_id, 10000), "");
        } else {
            ToastUtils.showToast(fragment.getActivity(), fragment.getString(R.string.no_search_results));
        }
    }
}
