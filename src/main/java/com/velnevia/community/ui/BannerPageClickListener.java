/*
 * Routes a click on a banner page to a screen chosen by the banner's goto type. Type 1 opens the
 * web view with the banner title and goto value. Type 2 opens house info with a HouseBasicInfo
 * that carries the value as house id. Type 3 opens coupon details for the value parsed as an id.
 * Type 4 opens discovery details with that id and a base address built from two string resources.
 * Any other type does nothing, and any exception is printed and swallowed.
 */
package com.velnevia.community.ui;

import android.content.Intent;
import android.view.View;

import com.velnevia.community.R;
import com.velnevia.community.models.Banner;
import com.velnevia.community.models.HouseBasicInfo;
import com.velnevia.community.widget.autoscrollviewpager.AutoScrollViewPager;
import com.velnevia.community.widget.autoscrollviewpager.OnPageClickListener;

import java.util.List;

class BannerPageClickListener implements OnPageClickListener{
    final View bannerNavView;
    /**
     * Indexed directly by pager position, so its order must match the pages shown.
     */
    final List<Banner> banners;
    BannerPageClickListener(View bannerNavView, List<Banner> banners) {
        this.bannerNavView = bannerNavView;
        this.banners = banners;
    }
    @Override
    public void onPageClick(AutoScrollViewPager pager, int position) {
        try {
            System.out.println("onPageClick, position = "+position);
            Banner banner = banners.get(position);
            // Filled and started only in the type 2 branch; the other branches start their screens
            // through static helpers.
            Intent intent = new Intent();
            if (banner.getGotoType() == 1) {
                WebViewActivity.start(bannerNavView.getContext(), banner.getTitle(), banner.getGotoValue());
            } else if (banner.getGotoType() == 2) {
                HouseBasicInfo basicInfo = new HouseBasicInfo();
                // For example, goto value "42" gives house id 42; a non-numeric value throws
                // NumberFormatException, which the catch below absorbs, so the click does nothing.
                basicInfo.setHouseId(Integer.parseInt(banner.getGotoValue()));
                basicInfo.setHousingName("");
                basicInfo.setSampleDescription("");
                intent.setClass(bannerNavView.getContext(), HouseInfoActivity.class);
                intent.putExtra("house", basicInfo);
                bannerNavView.getContext().startActivity(intent);
            } else if (banner.getGotoType() == 3) {
                CouponDetailsActivity.start(bannerNavView.getContext(), Integer.parseInt(banner.getGotoValue()), null);
            } else if (banner.getGotoType() == 4) {
                int id = Integer.parseInt(banner.getGotoValue());
                // The base is uri_uoko_h5 followed directly by uri_udiscovery_base; the id is
                // passed separately, not appended.
                StringBuffer buffer = new StringBuffer(bannerNavView.getContext().getString(R.string.uri_uoko_h5));
                buffer.append(bannerNavView.getContext().getString(R.string.uri_udiscovery_base));
                UDiscoveryDetailsActivity.open(bannerNavView.getContext(), id, buffer.toString(), null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
