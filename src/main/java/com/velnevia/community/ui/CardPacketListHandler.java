/*
 * Drives CardPacketListActivity from handler messages on top of ProgressHandler. When the progress
 * dialog closes, it also stops the pull-to-refresh spinner. A message with code 61546 stores its
 * card list on the activity and asks the activity to show it.
 */
package com.velnevia.community.ui;

import android.content.Context;
import android.os.Message;

import com.velnevia.community.ProgressHandler;
import com.velnevia.community.models.CardListResult;

class CardPacketListHandler extends ProgressHandler {
    final CardPacketListActivity activity;

    CardPacketListHandler(CardPacketListActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void dismissDialog() {
        super.dismissDialog();
        // This runs after the base dismissal, so the refresh spinner stops whenever the dialog
        // does.
        activity.recyclerView.getSwipeToRefresh().setRefreshing(false);
    }

    @Override
    public void handleDefault(Message msg) {
        // Other message codes are ignored. The list is assigned before showCards is called.
        if (msg.what == 61546) {
            activity.cardList = (CardListResult) msg.obj;
            activity.showCards();
        }
    }
}
