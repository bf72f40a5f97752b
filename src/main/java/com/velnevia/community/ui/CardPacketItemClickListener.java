package com.velnevia.community.ui;

import android.view.View;

import com.velnevia.community.adapter.CardPackAdapter;
import com.velnevia.community.widget.OnItemClickListener;

class CardPacketItemClickListener implements OnItemClickListener {
    final CardPacketListActivity activity;
    CardPacketItemClickListener(CardPacketListActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onItemClick(View view, int position) {
        ((CardPackAdapter) activity.adapter).setSelectedPosition(position);
        // setSelectedPosition runs before the notify. The cast above requires the adapter to be a
        // CardPackAdapter.
        activity.adapter.notifyDataSetChanged();
    }
}
