/*
 * Re-requests bill details through the callback's activity; BillPaymentCallback posts it with a
 * delay to poll the payment state.
 */
package com.velnevia.community.ui;

class BillPaymentRetryRunnable implements Runnable {
    final BillPaymentCallback callback;

    BillPaymentRetryRunnable(BillPaymentCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.fetchBillDetails();
    }
}
