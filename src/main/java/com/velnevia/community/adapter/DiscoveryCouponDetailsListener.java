/*
 * Opens CouponDetailsActivity from the clicked view's context for the UDiscovery captured at bind
 * time. It passes both the item's id and the object itself.
 */
package com.velnevia.community.adapter;

import android.view.View;

import com.velnevia.community.models.UDiscovery;
import com.velnevia.community.ui.CouponDetailsActivity;

class DiscoveryCouponDetailsListener implements View.OnClickListener{
    final DiscoveryAdapter adapter;
    final UDiscovery uDiscovery;
    DiscoveryCouponDetailsListener(DiscoveryAdapter adapter,UDiscovery uDiscovery){
        this.adapter=adapter;
        this.uDiscovery =  uDiscovery;
    }

    @Override
    public void onClick(View v) {
        CouponDetailsActivity.start(v.getContext(), uDiscovery.getId(), uDiscovery);
    }
}
