/*
 * Holds one UDiscovery captured at construction and, on each tap, hands it to
 * UDiscoveryDetailsActivity.open.
 */
package com.velnevia.community.adapter;

import android.view.View;

import com.velnevia.community.models.UDiscovery;
import com.velnevia.community.ui.UDiscoveryDetailsActivity;

/**
 * Opens the details screen for the bound UDiscovery, passing its id, url and the object itself.
 */
class DiscoveryDetailsListener implements View.OnClickListener{
    final DiscoveryAdapter adapter;
    final UDiscovery uDiscovery;
    DiscoveryDetailsListener(DiscoveryAdapter adapter,UDiscovery uDiscovery){
        this.adapter=adapter;
        this.uDiscovery =  uDiscovery;
    }

    @Override
    public void onClick(View v) {
        // Uses the tapped view's context, so the launch comes from whatever screen shows the row.
        UDiscoveryDetailsActivity.open(v.getContext(), uDiscovery.getId(), uDiscovery.getUrl(),uDiscovery);
    }
}
