/*
 * Binds Bill items into a load-more list: type 0 rows show pay time, category and amount and open
 * HistoryBillActivity on click, while view type 1 uses an empty-state layout.
 */
package com.velnevia.community.adapter;

import android.content.Context;

import com.velnevia.community.R;
import com.velnevia.community.models.Bill;
import com.velnevia.superrecyclerview.adapter.LoadMoreAdapter;
import com.velnevia.superrecyclerview.adapter.CommonViewHolder;
import com.velnevia.superrecyclerview.model.ListItem;

import java.text.DecimalFormat;
import java.util.List;

public class BillAdapter extends LoadMoreAdapter {

	Context context;
	public BillAdapter(List<ListItem> items, int loadMoreLayout,
			Context context) {
		super(items, loadMoreLayout);
		this.context = context;
	}
	
	String formatPrice(double price) {
		// "#.##" keeps at most two decimals and drops trailing zeros: 12.5 gives "12.5", 12.0
		// gives "12", 3.456 gives "3.46".
		DecimalFormat df = new DecimalFormat("#.##");
		return df.format(price);
	}
	@Override
	public void onBindViewHolder(CommonViewHolder holder, int position) {
		super.onBindViewHolder(holder, position);
		try {

			// Only type 0 rows hold a Bill; other types keep the base binding.
			if (items.get(position).type == 0 ) {
				Bill bill = (Bill)items.get(position).data;
				holder.setText(R.id.bill_item_date, bill.getActualPayTime());
				holder.setText(R.id.bill_item_name, bill.getCategory());
				holder.setText(R.id.bill_item_price, formatPrice(bill.getAmount()));
				holder.setOnClickListener(new BillClickListener(this, bill));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	
	@Override
	public int getLayoutForViewType(int viewType) {
		if (viewType == 1) {
			return  R.layout.layout_bill_empty;
		}
		return super.getLayoutForViewType(viewType);
	}
	@Override
	public int getLayoutId() {
		return R.layout.layout_item_history_bill;
	}

}
