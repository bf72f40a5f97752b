package com.velnevia.community.adapter;

import android.view.View;

/**
 * Forwards the topic row's first operation tap to itemClickListener with the position captured at
 * bind time.
 */
class DiscoveryTopicOperationListener implements View.OnClickListener{
    final DiscoveryAdapter adapter;

    final int position;
    DiscoveryTopicOperationListener(DiscoveryAdapter adapter,int position){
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
