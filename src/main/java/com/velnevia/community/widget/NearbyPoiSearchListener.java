/*
 * Renders the results of a nearby POI search on the panel's overlay, using the marker icon at the
 * selected category's index in poiIcons. The result is set on the overlay and added to the map
 * before any check. A null or not-found result then shows a no-results toast and returns. An
 * error-free result zooms the map to fit all markers, and an ambiguous keyword shows the same
 * toast.
 */
package com.velnevia.community.widget;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.velnevia.community.R;

class NearbyPoiSearchListener implements OnGetPoiSearchResultListener {

    final NearbyPanel panel;

    NearbyPoiSearchListener(NearbyPanel container) {
        this.panel = container;
    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        // selectedIndex must lie within poiIcons; it is set by the category radio listener.
        panel.poiOverlay.setPoiMarkResource(panel.poiIcons[panel.selectedIndex]);
        panel.poiOverlay.setData(poiResult);
        panel.poiOverlay.addToMap();

        if (poiResult == null || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            ToastUtils.showToast(panel.getContext(), panel.getResources().getString(R.string.no_search_results));
            return;
        }
        if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
            panel.poiOverlay.zoomToSpan();
        } else if (poiResult.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
            ToastUtils.showToast(panel.getContext(), panel.getResources().getString(R.string.no_search_results));
        }
    }

    /**
     * Detail lookups are not handled; this callback does nothing.
     */
    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }
}
