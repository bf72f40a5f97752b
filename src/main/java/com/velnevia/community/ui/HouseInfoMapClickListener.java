/*
 * Turns any click on the views it is set on into HouseInfoActivity.openBaiduMap; the clicked view
 * is not read.
 */
package com.velnevia.community.ui;

import android.view.View;

class HouseInfoMapClickListener implements View.OnClickListener {
    final HouseInfoActivity activity;

    HouseInfoMapClickListener(HouseInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // A tap on the location row or map opens the house on the Baidu map.
        activity.openBaiduMap();
    }
}
