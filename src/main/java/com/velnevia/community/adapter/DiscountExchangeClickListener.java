/*
 * Forwards a tap on a discount's exchange button to OfficialDiscountAdapter's exchangeListener,
 * passing the position captured at bind time. Taps are ignored while that listener is null.
 */
package com.velnevia.community.adapter;

import android.view.View;

class DiscountExchangeClickListener implements View.OnClickListener {

    final OfficialDiscountAdapter adapter;
    final int position;

    DiscountExchangeClickListener(OfficialDiscountAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.exchangeListener != null) {
            adapter.exchangeListener.onItemClick(v, position);
        }
    }

}
