package com.velnevia.community.ui;

import android.view.View;

/**
 * The click starts navigation; it does not close the screen.
 */
class BaiduMapBackListener implements View.OnClickListener {
    final BaiduMapActivity activity;
    BaiduMapBackListener(BaiduMapActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.startNavigation();
    }
}
