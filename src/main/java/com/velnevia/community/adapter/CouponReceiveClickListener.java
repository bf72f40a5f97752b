/*
 * Forwards a tap on a coupon's receive button to the adapter's receiveListener, passing the row
 * position captured at bind time. Taps are ignored while no listener is set.
 */
package com.velnevia.community.adapter;

import android.view.View;

class CouponReceiveClickListener implements View.OnClickListener {

    final UDiscoveryCouponAdapter adapter;
    final int position;

    CouponReceiveClickListener(UDiscoveryCouponAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.receiveListener != null) {
            adapter.receiveListener.onItemClick(v, position);
        }
    }
}
