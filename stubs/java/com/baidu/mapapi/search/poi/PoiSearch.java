/*
 * Stand-in for the Baidu search SDK's PoiSearch: asks the backend stand-in's places
 * (GET /lbs/poi, by city and keyword or by point, radius and keyword) on a thread of its own and
 * answers the listener later on the main thread, with the listener set by then.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import stubs.Backend;

public class PoiSearch {
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        search("/lbs/poi?city=" + Backend.encode(option.city) + "&keyword=" + Backend.encode(option.keyword));
        return true;
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        LatLng point = option.location;
        search("/lbs/poi?lat=" + point.latitude + "&lng=" + point.longitude + "&radius=" + option.radius
                + "&keyword=" + Backend.encode(option.keyword));
        return true;
    }

    private void search(final String path) {
        Backend.inBackground(new Runnable() {
            @Override
            public void run() {
                final PoiResult result = new PoiResult();
                try {
                    // Every matching place comes back in this one result with no paging, where the
                    // Baidu SDK answers one page of places at a time.
                    JSONArray places = new JSONArray(Backend.get(path));
                    List<PoiInfo> pois = new ArrayList<>();
                    for (int i = 0; i < places.length(); i++) {
                        JSONObject place = places.getJSONObject(i);
                        PoiInfo info = new PoiInfo();
                        info.name = place.optString("name");
                        info.address = place.optString("address");
                        info.city = place.optString("city");
                        info.location = new LatLng(place.getDouble("lat"), place.getDouble("lng"));
                        pois.add(info);
                    }
                    if (pois.isEmpty()) {
                        result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
                    } else {
                        result.pois = pois;
                    }
                } catch (Exception e) {
                    result.error = SearchResult.ERRORNO.NETWORK_ERROR;
                }
                Backend.onMain(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onGetPoiResult(result);
                        }
                    }
                });
            }
        });
    }
}
