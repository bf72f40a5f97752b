/*
 * Polls the bill state after a payment. Each BillDetails response is stored on the activity. State
 * 1 hides progress, opens the history screen with the current bill and finishes. Any other state
 * schedules fetchBillDetails again one second later, so polling continues until state 1 arrives or
 * a request fails. A failure hides progress and toasts.
 */
package com.velnevia.community.ui;

import android.content.Intent;
import android.os.Handler;

import com.velnevia.community.api.RequestException;
import com.velnevia.community.api.ResponseCallback;
import com.velnevia.community.models.BillDetails;

class BillPaymentCallback implements ResponseCallback {
    final BillPaymentActivity activity;

    BillPaymentCallback(BillPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(RequestException e) {
        e.printStackTrace();
        activity.hideProgress();
        activity.showToast("账单查询失败");
    }

    @Override
    public void onSuccess(Object o) {
        if (o != null && o instanceof BillDetails) {
            activity.billDetails = (BillDetails) o;
            if (activity.billDetails != null) {
                if (activity.billDetails.getState() == 1) {
                    activity.hideProgress();
                    Intent intent = new Intent(activity, HistoryBillActivity.class);
                    intent.putExtra("bill", activity.bill);
                    activity.startActivity(intent);
                    activity.finish();
                } else {
                    // new Handler() binds to the calling thread's Looper, so this callback must
                    // run on a thread that has one; 1000 ms is the delay between polls.
                    new Handler().postDelayed(new BillPaymentRetryRunnable(this), 1000);
                }
            }
        }
    }
}
