/*
 * Stand-in for the Baidu search SDK's ReverseGeoCodeResult: the address of a point (here: its city).
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
    LatLng location;
    AddressComponent addressDetail;

    public LatLng getLocation() {
        return location;
    }

    /** Null unless error is NO_ERROR. */
    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    /**
     * Carries only city; the Baidu SDK's AddressComponent also has province, district, street and
     * street number.
     */
    public static class AddressComponent {
        public String city;
    }
}
