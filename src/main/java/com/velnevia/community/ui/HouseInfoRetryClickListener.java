package com.velnevia.community.ui;

import android.view.View;

class HouseInfoRetryClickListener implements View.OnClickListener {
    final HouseInfoActivity activity;

    HouseInfoRetryClickListener(HouseInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // A tap on the location row opens the house on the Baidu map.
        activity.openBaiduMap();
    }
}
