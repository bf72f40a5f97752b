package com.velnevia.community.adapter;

import android.view.View;

import com.velnevia.community.models.UDiscovery;
import com.velnevia.community.ui.UDiscoveryDetailsActivity;

/**
 * Opens the details screen for the bound topic, passing its id, url and the UDiscovery itself.
 */
class DiscoveryTopicDetailsListener implements View.OnClickListener{
    final DiscoveryAdapter adapter;
    final UDiscovery uDiscovery;
    DiscoveryTopicDetailsListener(DiscoveryAdapter adapter,UDiscovery uDiscovery){
        this.adapter=adapter;
        this.uDiscovery =  uDiscovery;
    }

    @Override
    public void onClick(View v) {
        UDiscoveryDetailsActivity.open(v.getContext(), uDiscovery.getId(), uDiscovery.getUrl(),uDiscovery);
    }
}
