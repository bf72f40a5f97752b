/*
 * Passes a bill-details response to the history-bill screen's showDetails. Failures are ignored
 * and the screen stays unchanged.
 */
package com.velnevia.community.ui;

import com.velnevia.community.api.RequestException;
import com.velnevia.community.api.ResponseCallback;
import com.velnevia.community.models.BillDetails;

class HistoryBillCallback implements ResponseCallback {
    final HistoryBillActivity activity;

    HistoryBillCallback(HistoryBillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(RequestException error) {
    }

    @Override
    public void onSuccess(Object response) {
        // A null response, or a response of any other type, is dropped without notice.
        if (response != null && response instanceof BillDetails) {
            activity.showDetails((BillDetails) response);
        }
    }
}
