/*
 * Opens the payment screen for a clicked bill and passes the Bill as the "bill" extra; the
 * fragment must be attached, since getActivity supplies both the context and the starter.
 */
package com.velnevia.community.ui;

import android.content.Intent;

import com.velnevia.community.adapter.BillClickCallback;
import com.velnevia.community.models.Bill;

class BillItemClickListener implements BillClickCallback {
    private final BillFragment billFragment;

    BillItemClickListener(BillFragment billFragment) {
        this.billFragment = billFragment;
    }
    @Override
    public void onClick(Bill bill) {
        Intent intent = new Intent(billFragment.getActivity()
                , BillPaymentActivity.class);
        intent.putExtra("bill", bill);
        billFragment.getActivity().startActivity(intent);
    }
}
