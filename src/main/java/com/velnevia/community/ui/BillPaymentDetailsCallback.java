/*
 * Handles a bill details load on the payment screen. Details are always shown first. State 0 or 2
 * keeps the user on the screen. Only state 0 with no payment in progress sets up a coupon: it
 * loads coupons when none is held, or shows and reapplies the held one. Any other state opens the
 * history screen with the current bill and finishes this one. A failure hides progress and toasts.
 */
package com.velnevia.community.ui;

import android.content.Intent;

import com.velnevia.community.api.RequestException;
import com.velnevia.community.api.ResponseCallback;
import com.velnevia.community.models.BillDetails;

class BillPaymentDetailsCallback implements ResponseCallback {
    private final BillPaymentActivity activity;

    BillPaymentDetailsCallback(BillPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(RequestException e) {
        activity.hideProgress();
        e.printStackTrace();
        activity.showToast("账单查询失败");
    }

    @Override
    public void onSuccess(Object o) {
        if (o != null && o instanceof BillDetails) {
            activity.billDetails = (BillDetails) o;
            if (activity.billDetails != null) {
                activity.showDetails(activity.billDetails);
                if (activity.billDetails.getState() == 0 || activity.billDetails.getState() == 2) {
                    if (activity.billDetails.getState() == 0 && !activity.billDetails
                            .isPaying()) {
                        // A coupon that is already held is reused instead of being fetched again;
                        // clearing it to null, as the coupon status receiver does, forces a fresh
                        // load.
                        if (activity.coupon == null) {
                            activity.loadCoupons();
                        } else {
                            activity.showCoupon(activity.coupon);
                            activity.applyCoupon();
                        }
                    }
                } else {
                    Intent intent = new Intent(activity, HistoryBillActivity.class);
                    intent.putExtra("bill", activity.bill);
                    activity.startActivity(intent);
                    activity.finish();
                }
            }
        }
    }
}
