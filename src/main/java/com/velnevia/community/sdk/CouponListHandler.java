/*
 * Parses the available-coupon list and always dispatches event 61547. The payload is the
 * CardListResult when it holds at least one card, and null otherwise.
 */
package com.velnevia.community.sdk;

import com.google.gson.Gson;
import com.velnevia.community.ProgressHandler;
import com.velnevia.community.models.CardListResult;

/*package*/final class CouponListHandler extends ResponseCallback {
    CouponListHandler(ProgressHandler handler) {
        super(handler);
    }

    @Override
    public void onResponse(String response) {
        Gson gson = new Gson();
        try {
            if (ResponseUtils.isSuccess(response)) {
                CardListResult cards = gson.fromJson(response, CardListResult.class);
                if (cards.data != null && cards.data.cards != null && cards.data.cards.size() != 0) {
                    dispatchEvent(61547, cards);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This line is reached on a non-200 code, a missing or empty card list, or a parse
        // exception, so listeners must handle a null payload.
        dispatchEvent(61547, null);
    }
}
