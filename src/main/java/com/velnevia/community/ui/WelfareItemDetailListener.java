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
    public void onItemClick(View view, int i) {
        // The position indexes straight into the loaded discovery list, so the adapter must show
        // the same list in the same order.
        UDiscovery uDiscovery = activity.discoveryResult.getData().getList().get(i);
        CouponDetailsActivity.start(activity, uDiscovery.getId(), uDiscovery);

    }
}
