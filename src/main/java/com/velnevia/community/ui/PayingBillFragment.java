/*
 * A BillFragment that lists only bills being paid: the request adds isPaying=true to the base
 * parameters, and the adapter is set up with no further pages.
 */
package com.velnevia.community.ui;

import com.velnevia.community.R;
import com.velnevia.community.adapter.BillPaymentAdapter;

/**
 * Bills being paid: an order is open for them. A row opens the payment screen.
 */
public class PayingBillFragment extends BillFragment {

	@Override
	protected void initData() {
		adapter=new BillPaymentAdapter(items, R.layout.layout_list_more_progress, getActivity());
		adapter.setOnLoadMoreListener(this);
		adapter.setNoMore(true);
	}

	@Override
	protected void fillParams() {
		// super runs first so the base parameters stay, and isPaying is added on top.
		super.fillParams();
		params.put("isPaying", true);
	}
}
