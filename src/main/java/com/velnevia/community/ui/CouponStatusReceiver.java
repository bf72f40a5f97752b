/*
 * Watches coupon status broadcasts for the payment screen. When the changed code equals the code
 * of the coupon the activity holds, it drops that coupon, clears the coupon display and reloads
 * the bill. Broadcasts with other actions or codes are ignored.
 */
package com.velnevia.community.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velnevia.community.IntentExtras;

class CouponStatusReceiver extends BroadcastReceiver {
    final BillPaymentActivity activity;

    CouponStatusReceiver(BillPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction()
                .equals("action.coupon.status.change")) {
            IntentExtras extras = IntentExtras.from(intent);
            String code = extras.getString("code");
            if (activity.coupon != null && code != null && activity.coupon.code
                    .equals(code)) {
                activity.coupon = null;
                activity.showCoupon(activity.coupon);
                activity.loadBill();
            }
        }
    }
}
