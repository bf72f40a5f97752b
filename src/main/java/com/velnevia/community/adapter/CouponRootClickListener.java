/*
 * Forwards a tap on a whole coupon row to the adapter's detailListener, passing the position
 * captured at bind time. Taps are ignored while no listener is set.
 */
package com.velnevia.community.adapter;

import android.view.View;

class CouponRootClickListener implements View.OnClickListener {

    final UDiscoveryCouponAdapter adapter;
    final int position;

    CouponRootClickListener(UDiscoveryCouponAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.detailListener != null) {
            adapter.detailListener.onItemClick(v, position);
        }
    }
}
