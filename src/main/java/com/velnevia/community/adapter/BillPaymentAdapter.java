/*
 * List adapter for bills, built on LoadMoreAdapter. Rows of type 0 hold a Bill and show its date,
 * category and formatted amount, and tapping one opens payment for that bill through
 * PayBillClickListener. Rows of type 1 use the empty-bill layout, and other types fall back to the
 * base class's layouts.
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

public class BillPaymentAdapter extends LoadMoreAdapter {

    Context context;

    public BillPaymentAdapter(List<ListItem> items, int loadMoreLayout, Context context) {
        super(items, loadMoreLayout);
        this.context = context;
    }

    /**
     * Drops trailing zeros and keeps at most two decimals, so 12.0 becomes "12", 12.5 stays "12.5"
     * and 3.456 becomes "3.46".
     */
    String formatAmount(double amount){
        DecimalFormat format = new DecimalFormat("#.##");
        return format.format(amount);
    }

    @Override
    public void onBindViewHolder(CommonViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // Any failure while binding, such as data that is not a Bill, is printed and leaves the
        // row partly filled.
        try{
            if (this.items.get(position).type == 0){
                Bill bill = (Bill) this.items.get(position).data;
                holder.setText(R.id.bill_item_date, bill.getPaymentDate());
                holder.setText(R.id.bill_item_name, bill.getCategory());
                holder.setText(R.id.bill_item_price, this.formatAmount(bill.getAmount()));

                holder.setOnClickListener(new PayBillClickListener(this, bill));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutForViewType(int type) {
        // empty view
        if (type == 1) {
            return R.layout.layout_bill_empty;
        }
        return super.getLayoutForViewType(type);
    }

    @Override
    public int getLayoutId() {
        // Layout used for ordinary bill rows.
        return R.layout.layout_item_paying_bill;
    }
}
