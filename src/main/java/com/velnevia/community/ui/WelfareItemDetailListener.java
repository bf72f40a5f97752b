package com.velnevia.community.ui;

import android.view.View;

import com.velnevia.community.models.UDiscovery;
import com.velnevia.community.widget.OnItemClickListener;

class WelfareItemDetailListener implements OnItemClickListener {
    final WelfareListActivity activity;

    WelfareItemDetailListener(WelfareListActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onItemClick(View view, int position) {
        // The position is the row's, so the coupon is read from the rows every loaded page filled.
        UDiscovery uDiscovery = (UDiscovery) activity.adapter.getItem(position).data;
        CouponDetailsActivity.start(activity, uDiscovery.getId(), uDiscovery);

    }
}
