/*
 * Page-change listener for HouseInfoActivity with an empty scroll-state handler. Every other
 * callback keeps SimpleOnPageChangeListener's default behavior, which does nothing.
 */
package com.velnevia.community.ui;

import android.support.v4.view.ViewPager;

class HouseInfoPageListener extends ViewPager.SimpleOnPageChangeListener {
    final HouseInfoActivity activity;

    HouseInfoPageListener(HouseInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
