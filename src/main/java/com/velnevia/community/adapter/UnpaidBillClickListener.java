/*
 * Ties one Bill to a row's click and hands it to the adapter's BillClickCallback; it keeps the
 * adapter rather than the callback, so a callback set later still applies.
 */
package com.velnevia.community.adapter;

import android.view.View;

import com.velnevia.community.models.Bill;

class UnpaidBillClickListener implements View.OnClickListener {

    final Bill bill;
    final UnpaidBillAdapter adapter;

    UnpaidBillClickListener(UnpaidBillAdapter adapter, Bill bill) {
        this.adapter = adapter;
        this.bill = bill;
    }

    @Override
    public void onClick(View v) {
        // Read at click time; with no callback set, the click is dropped.
        if (this.adapter.callback != null) {
            this.adapter.callback.onClick(this.bill);
        }
    }

}
