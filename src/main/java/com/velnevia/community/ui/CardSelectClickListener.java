/*
 * Handles a tap in the card selection list by marking the tapped card as selected and returning it
 * to the caller as the activity's result.
 */
package com.velnevia.community.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.velnevia.community.adapter.CardPackAdapter;
import com.velnevia.community.models.CardInfo;
import com.velnevia.community.widget.OnItemClickListener;

class CardSelectClickListener implements OnItemClickListener {
    final CardSelectActivity activity;

    CardSelectClickListener(CardSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Each link from cardList down to cards is checked, and position must be below the list
        // size, so a tap before the list loads or past its end does nothing.
        if (this.activity.cardList != null && this.activity.cardList.data != null && this.activity.cardList.data.cards != null && this.activity.cardList.data.cards.size() > position) {
            CardInfo info = this.activity.cardList.data.cards.get(position);
            ((CardPackAdapter)this.activity.adapter).setSelectedPosition(position);
            this.activity.adapter.notifyDataSetChanged();
            Bundle bundle = new Bundle();
            // The chosen card goes into the result bundle as a Serializable under card_info.
            bundle.putSerializable("card_info", info);
            this.activity.finishWithResult(Activity.RESULT_OK, bundle);
        }

    }
}
