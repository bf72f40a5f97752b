/*
 * Handles the response to the coupon-adjusted bill amount request. On failure it toasts the
 * exception message, or a fixed text when the message is null or empty. On a BillCouponAmount it
 * stores the pay amount, shows the formatted pay and coupon amounts, and sets the coupon tag. Any
 * other result object is ignored.
 */
package com.velnevia.community.ui;

import com.velnevia.community.api.RequestException;
import com.velnevia.community.api.ResponseCallback;
import com.velnevia.community.models.BillCouponAmount;

class BillCouponCallback implements ResponseCallback {
    final BillPaymentActivity activity;

    BillCouponCallback(BillPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(RequestException e) {
        e.printStackTrace();
        if (e.getMessage() != null && !e.getMessage().isEmpty()) {
            activity.showToast(e.getMessage());
        } else activity.showToast("账单计算失败");
    }

    @Override
    public void onSuccess(Object o) {
        if (o != null && o instanceof BillCouponAmount) {
            BillCouponAmount billAmount = (BillCouponAmount) o;
            // Stored on the activity, and the view text below is formatted from this stored field.
            activity.billAmount = billAmount.getPayAmount();
            activity.payAmountView.setText(activity.formatAmount(activity.billAmount));
            activity.couponAmountView.setText(activity.formatAmount(billAmount.getCouponAmount()));
            // An expired coupon is also dropped from the activity; otherwise the tag reads as one
            // coupon used for the formatted coupon amount.
            if (billAmount.isCouponExpired()) {
                activity.coupon = null;
                activity.couponTagView.setText("优惠券已过期");
            } else activity.couponTagView.setText("已使用1张" + activity.formatAmount(billAmount.getCouponAmount()) + "元优惠券");
        }
    }
}
