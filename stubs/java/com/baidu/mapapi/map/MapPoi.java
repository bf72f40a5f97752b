/*
 * Stand-in for the Baidu map SDK's MapPoi: a place printed on the base map. The stand-in draws no
 * base map, so none is ever tapped.
 */
package com.baidu.mapapi.map;

public final class MapPoi {
}
