/*
 * Receives the card list result for CardSelectActivity through ProgressHandler, stores it on the
 * activity and redraws the cards, and stops the swipe-to-refresh spinner whenever the progress
 * dialog is dismissed.
 */
package com.velnevia.community.ui;

import android.content.Context;
import android.os.Message;

import com.velnevia.community.ProgressHandler;
import com.velnevia.community.models.CardListResult;

class CardListResultHandler extends ProgressHandler {
    final CardSelectActivity activity;

    CardListResultHandler(CardSelectActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void dismissDialog() {
        super.dismissDialog();
        this.activity.recyclerView.getSwipeToRefresh().setRefreshing(false);
    }

    @Override
    public void handleDefault(Message message) {
        // Only this message code is handled; a message with any other what value is ignored.
        if(message.what == 61547) {
            this.activity.cardList = (CardListResult)message.obj;
            this.activity.showCards();
        }

    }
}
