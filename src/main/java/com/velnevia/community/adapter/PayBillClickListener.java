/*
 * Opens BillPaymentActivity for the tapped row's Bill, passing the Bill itself as the "bill" extra
 * and using the Context held by BillPaymentAdapter. This extra only compiles if Bill is
 * Serializable or Parcelable.
 */
package com.velnevia.community.adapter;

import android.content.Intent;
import android.view.View;

import com.velnevia.community.models.Bill;
import com.velnevia.community.ui.BillPaymentActivity;

class PayBillClickListener implements View.OnClickListener {

    final Bill bill;
    final BillPaymentAdapter adapter;

    PayBillClickListener(BillPaymentAdapter adapter, Bill bill) {
        this.adapter = adapter;
        this.bill = bill;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.adapter.context, BillPaymentActivity.class);
        intent.putExtra("bill", bill);
        this.adapter.context.startActivity(intent);
    }

}
