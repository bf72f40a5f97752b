/*
 * Stand-in for the Baidu search SDK's GeoCoder: reverse geocoding answers the city nearest to the
 * point among the backend stand-in's cities (GET /lbs/cities), worked out on a thread of its own
 * and answered later on the main thread.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import org.json.JSONArray;
import org.json.JSONObject;

import stubs.Backend;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
        Backend.inBackground(new Runnable() {
            @Override
            public void run() {
                final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
                result.location = option.location;
                try {
                    JSONArray cities = new JSONArray(Backend.get("/lbs/cities"));
                    double nearest = Double.MAX_VALUE;
                    for (int i = 0; i < cities.length(); i++) {
                        JSONObject city = cities.getJSONObject(i);
                        // No distance limit applies, so a point anywhere gets one of the listed
                        // cities, where the Baidu SDK answers the address of the point itself.
                        double distance = distance(option.location, city.getDouble("lat"), city.getDouble("lng"));
                        if (distance < nearest) {
                            nearest = distance;
                            result.addressDetail = new ReverseGeoCodeResult.AddressComponent();
                            result.addressDetail.city = city.getString("name");
                        }
                    }
                    if (result.addressDetail == null) {
                        result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
                    }
                } catch (Exception e) {
                    result.addressDetail = null;
                    result.error = SearchResult.ERRORNO.NETWORK_ERROR;
                }
                Backend.onMain(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onGetReverseGeoCodeResult(result);
                        }
                    }
                });
            }
        });
        return true;
    }

    /** Great-circle distance in radians. */
    private static double distance(LatLng a, double lat, double lng) {
        double dLat = Math.toRadians(lat - a.latitude);
        double dLng = Math.toRadians(lng - a.longitude);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a.latitude)) * Math.cos(Math.toRadians(lat)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * Math.asin(Math.sqrt(h));
    }
}
