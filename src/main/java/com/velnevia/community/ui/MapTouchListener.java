/*
 * Clears the search bar's focus on any touch of the map, whatever the motion event's action.
 */
package com.velnevia.community.ui;

import android.view.MotionEvent;

import com.baidu.mapapi.map.BaiduMap;

class MapTouchListener implements BaiduMap.OnMapTouchListener {

    final MapHouseFragment fragment;

    MapTouchListener(MapHouseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTouch(MotionEvent motionEvent) {
        fragment.searchBar.setFocus(false);
    }
}
