/*
 * Selects the starting picture before making the pager visible, so the browser first appears
 * already on initialPosition rather than on the first page.
 */
package com.velnevia.community.ui;

import android.view.View;

class PicBrowserUpdater implements Runnable {
    final PicBrowserActivity activity;

    PicBrowserUpdater(PicBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.viewPager.setCurrentItem(activity.initialPosition);
        activity.viewPager.setVisibility(View.VISIBLE);
    }
}
