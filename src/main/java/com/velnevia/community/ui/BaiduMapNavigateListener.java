/*
 * Forwards every click on the view it is set on to BaiduMapActivity.startNavigation; the clicked
 * view is not read.
 */
package com.velnevia.community.ui;

import android.view.View;

/**
 * The click starts navigation; it does not close the screen.
 */
class BaiduMapNavigateListener implements View.OnClickListener {
    final BaiduMapActivity activity;
    BaiduMapNavigateListener(BaiduMapActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.startNavigation();
    }
}
