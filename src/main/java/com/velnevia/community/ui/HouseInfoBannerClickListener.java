/*
 * Opens the picture browser when a banner page on the house info screen is tapped. It passes the
 * detail image list as "pics" and the tapped page position as "index".
 */
package com.velnevia.community.ui;

import android.content.Intent;

import com.velnevia.community.widget.autoscrollviewpager.AutoScrollViewPager;
import com.velnevia.community.widget.autoscrollviewpager.OnPageClickListener;

class HouseInfoBannerClickListener implements OnPageClickListener {
    final HouseInfoActivity activity;

    HouseInfoBannerClickListener(HouseInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageClick(AutoScrollViewPager view, int position) {
        // This prints to standard output on every tap, whether or not detailInfo has loaded.
        System.out.println("onPageClick, position = " + position);
        // Clicks before detailInfo has loaded are ignored.
        if (activity.detailInfo != null) {
            Intent intent = new Intent(activity, PicBrowserActivity.class);
            intent.putExtra("pics", activity.detailInfo.getDetailImg());
            intent.putExtra("index", position);
            activity.startActivity(intent);
        }
    }
}
