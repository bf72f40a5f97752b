/*
 * Opens HistoryBillActivity for one bill through the adapter's Context, passing the Bill itself as
 * the "bill" extra.
 */
package com.velnevia.community.adapter;

import android.content.Intent;
import android.view.View;

import com.velnevia.community.models.Bill;
import com.velnevia.community.ui.HistoryBillActivity;

class BillClickListener implements View.OnClickListener {

	final BillAdapter adapter;
	final Bill bill;
	
	BillClickListener(BillAdapter adapter, Bill bill) {
		this.adapter = adapter;
		this.bill = bill;
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context,HistoryBillActivity.class);
		intent.putExtra("bill", bill);
		adapter.context.startActivity(intent);
	}

}
