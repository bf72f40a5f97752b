package com.velnevia.community.adapter;

import android.view.View;

/**
 * Passes check box and row clicks to the adapter listener with the bound position. Does
 * nothing when no listener is set.
 */
class CardItemClickListener implements View.OnClickListener{
    final CardPackAdapter adapter;

    final int position;
    CardItemClickListener(CardPackAdapter adapter, int position){
        this.adapter=adapter;

        this.position =  position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.clickListener != null) {
            adapter.clickListener.onItemClick(v, position);
        }
    }
}
