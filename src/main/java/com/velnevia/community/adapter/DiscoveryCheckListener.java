/*
 * Holds the adapter, bound position and item given at construction, and looks up checkedListener
 * on the adapter at each change, so a listener set after binding still receives events.
 */
package com.velnevia.community.adapter;

import android.widget.CompoundButton;

import com.velnevia.community.models.UDiscovery;

/**
 * Reports tick changes on a row's second operation to checkedListener with the state,
 * bound position, box and item. Does nothing without a listener.
 */
class DiscoveryCheckListener implements CompoundButton.OnCheckedChangeListener{
    final DiscoveryAdapter adapter;
    /**
     * Fixed at construction, so if rows move without being rebound, the old position is reported.
     */
    final int position;
    final UDiscovery uDiscovery;
    DiscoveryCheckListener(DiscoveryAdapter adapter,int position,UDiscovery uDiscovery){
        this.adapter=adapter;
        this.position =  position;
        this.uDiscovery =  uDiscovery;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (adapter.checkedListener != null) {
            adapter.checkedListener.onItemChecked(isChecked, position,buttonView, uDiscovery);
        }
    }
}
