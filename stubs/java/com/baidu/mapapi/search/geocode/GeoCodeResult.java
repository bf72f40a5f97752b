/*
 * Stand-in for the Baidu search SDK's GeoCodeResult. The app asks no forward geocoding, so none
 * is ever answered.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
