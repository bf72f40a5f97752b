/*
 * Stand-in for the Baidu search SDK's PoiDetailResult. The app asks for no place details, so none
 * is ever answered.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
