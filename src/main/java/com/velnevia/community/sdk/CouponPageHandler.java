/*
 * Parses one page of the user's coupon list and dispatches it as event 61546. Before dispatching,
 * it stamps the result with the requested page number so the listener knows which page arrived.
 */
package com.velnevia.community.sdk;

import com.google.gson.Gson;
import com.velnevia.community.ProgressHandler;
import com.velnevia.community.models.CardListResult;

/*package*/final class CouponPageHandler extends ResponseCallback {
    final int requestedPage;

    CouponPageHandler(ProgressHandler handler, int requestedPage) {
        super(handler);
        this.requestedPage = requestedPage;
    }

    @Override
    public void onResponse(String response) {
        Gson gson = new Gson();
        try {
            if (ResponseUtils.isSuccess(response)) {
                CardListResult cards = gson.fromJson(response, CardListResult.class);
                if (cards.data != null) {
                    // Applies the same clamping as the request: a requestedPage of 0 or -3 becomes
                    // 1, matching the pageNo that loadCoupons sent.
                    cards.data.pageIndex = requestedPage <= 0 ? 1 : requestedPage;
                }
                // An empty page shows a toast and dispatches nothing, so a request past the last
                // page produces no event.
                if (cards.data == null || cards.data.cards == null || cards.data.cards.size() == 0) {
                    onMessageError("没有可用的优惠劵");
                    return;
                }

                dispatchEvent(61546, cards);
            } else {
                // A non-200 response triggers onError with an empty message.
                onError("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
