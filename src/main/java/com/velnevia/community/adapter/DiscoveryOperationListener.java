/*
 * Keeps the adapter and a fixed position from construction; itemClickListener is read from the
 * adapter at tap time, so taps are dropped while it is null.
 */
package com.velnevia.community.adapter;

import android.view.View;

/**
 * Forwards an activity or topic row's first operation tap to itemClickListener with the position
 * captured at bind time.
 */
class DiscoveryOperationListener implements View.OnClickListener{
    final DiscoveryAdapter adapter;

    final int position;
    DiscoveryOperationListener(DiscoveryAdapter adapter,int position){
        this.adapter=adapter;

        this.position =  position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onItemClick(v, position);
        }
    }
}
