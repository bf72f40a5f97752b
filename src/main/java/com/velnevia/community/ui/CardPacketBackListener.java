/*
 * Finishes the card packet list activity when the view it is attached to is clicked.
 */
package com.velnevia.community.ui;

import android.view.View;

class CardPacketBackListener implements View.OnClickListener {
    final CardPacketListActivity activity;
    CardPacketBackListener(CardPacketListActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
