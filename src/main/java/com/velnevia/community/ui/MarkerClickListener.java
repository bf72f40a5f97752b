/*
 * Opens a dialog listing a community's houses when its map marker is tapped. The Community is read
 * from the marker's extra info under the key markbinfo, and a marker without one does nothing.
 */
package com.velnevia.community.ui;

import android.os.Bundle;
import android.view.ViewGroup;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.velnevia.community.models.Community;
import com.velnevia.community.widget.ShareDialog;

class MarkerClickListener implements BaiduMap.OnMarkerClickListener {
    final MapHouseFragment fragment;

    MarkerClickListener(MapHouseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Bundle bundle = marker.getExtraInfo();
        Community community = (Community) bundle.getSerializable(
                "markbinfo");
        if (community != null) {
            ShareDialog dialog = new ShareDialog(fragment.getActivity());
            MapHouseListView view = new MapHouseListView(fragment.getActivity());
            view.setCommunityCode(community.getId());
            // The dialog height is the screen height less 200 dp: at 1920 px and density 3, that
            // is 1920 - 600 = 1320 px.
            dialog.setContentView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    fragment.getResources().getDisplayMetrics().heightPixels -
                            (int) (200 * fragment.getResources().getDisplayMetrics().density)));
            dialog.show();
        }
        return false;
    }
}
