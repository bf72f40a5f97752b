/*
 * Picks a coupon for the bill payment screen from a card list message. On message 61547 with a
 * non-empty card list, the first card becomes the activity's coupon and is shown and applied. Any
 * other message, or a null or empty list, shows no coupon.
 */
package com.velnevia.community.ui;

import android.content.Context;
import android.os.Message;

import com.velnevia.community.ProgressHandler;
import com.velnevia.community.models.CardListResult;

class BillCardHandler extends ProgressHandler {
    final BillPaymentActivity activity;
    BillCardHandler(BillPaymentActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void handleDefault(Message msg) {
        if (msg.what == 61547) {
            CardListResult cardListResult = (CardListResult) msg.obj;
            if (cardListResult != null && cardListResult.data != null
                    && cardListResult.data.cards != null
                    && cardListResult.data.cards.size()>0){
                // The coupon is stored on the activity before showCoupon and applyCoupon are
                // called.
                activity.coupon = cardListResult.data.cards.get(0);
                activity.showCoupon(activity.coupon);
                activity.applyCoupon();
            } else activity.showCoupon(null);
        } else activity.showCoupon(null);
    }
}
