package com.velnevia.community.adapter;

import android.view.View;

/**
 * Forwards the activity row's first operation tap to itemClickListener with the position captured
 * at bind time.
 */
class DiscoveryActivityOperationListener implements View.OnClickListener{
    final DiscoveryAdapter adapter;

    final int position;
    DiscoveryActivityOperationListener(DiscoveryAdapter adapter,int position){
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
