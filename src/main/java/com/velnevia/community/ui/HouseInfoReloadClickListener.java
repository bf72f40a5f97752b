package com.velnevia.community.ui;

import android.view.View;

class HouseInfoReloadClickListener implements View.OnClickListener {
    final HouseInfoActivity activity;

    HouseInfoReloadClickListener(HouseInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // A tap on the location map opens the house on the Baidu map.
        activity.openBaiduMap();
    }
}
