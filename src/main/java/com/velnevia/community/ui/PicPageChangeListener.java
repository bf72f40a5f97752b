/*
 * Keeps the page counter in step with the pager by showing the one-based position over the picture
 * count; selecting index 2 of 10 pictures shows 3/10, and nothing changes while pictures is null.
 */
package com.velnevia.community.ui;

import android.support.v4.view.ViewPager;

class PicPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    final PicBrowserActivity activity;

    PicPageChangeListener(PicBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        if (activity.pictures != null) {
            activity.indexText.setText((position + 1) + "/" + activity.pictures.length);
        }
    }
}
