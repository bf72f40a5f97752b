/*
 * Lists bills in a load-more RecyclerView. Type 0 rows bind a Bill's date, category, amount and
 * state, type 1 shows the empty layout, and other types go to LoadMoreAdapter. A tap on a bill row
 * goes through UnpaidBillClickListener, which reads the callback set by setBillClickCallback at
 * tap time. The callback can therefore be set before or after rows are bound.
 */
package com.velnevia.community.adapter;

import android.content.Context;
import android.view.View;

import com.velnevia.community.R;
import com.velnevia.community.models.Bill;
import com.velnevia.superrecyclerview.adapter.LoadMoreAdapter;
import com.velnevia.superrecyclerview.adapter.CommonViewHolder;
import com.velnevia.superrecyclerview.model.ListItem;

import java.text.DecimalFormat;
import java.util.List;

public class UnpaidBillAdapter extends LoadMoreAdapter {

    /**
     * Kept from the constructor, where it is used to read the status names from resources.
     */
    Context context;
    /**
     * Null until setBillClickCallback is called; clicks made while it is null do nothing.
     */
    BillClickCallback callback;
    String[] statusNames;

    public UnpaidBillAdapter(List<ListItem> items, int loadMoreLayout, Context context) {
        super(items, loadMoreLayout);
        this.context = context;
        // Loaded once from resources when the adapter is built.
        this.statusNames = this.context.getResources().getStringArray(R.array.bill_status);
    }

    String formatAmount(double amount){
        // "#.##" prints at most two decimals and no trailing zeros: 12.5 shows as "12.5", 12.0 as
        // "12".
        DecimalFormat format = new DecimalFormat("#.##");
        return format.format(amount);
    }

    public void setBillClickCallback(BillClickCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onBindViewHolder(CommonViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // Any exception while binding is printed and leaves the row partly bound.
        try{
            if (this.items.get(position).type == 0){
                // Type 0 data must be a Bill; any other class throws ClassCastException, which the
                // catch below prints.
                Bill bill = (Bill) this.items.get(position).data;
                // State 2 shows the status label and hides the payment control, and every other
                // state does the reverse. Both are set each time because rows are recycled.
                if (bill.getState() == 2) {
                    holder.getView(R.id.bill_item_state).setVisibility(View.VISIBLE);
                    holder.getView(R.id.bill_item_payment).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.bill_item_state).setVisibility(View.GONE);
                    holder.getView(R.id.bill_item_payment).setVisibility(View.VISIBLE);
                }

                holder.setText(R.id.bill_item_date, bill.getPaymentDate());
                holder.setText(R.id.bill_item_name, bill.getCategory());
                holder.setText(R.id.bill_item_price, this.formatAmount(bill.getAmount()));
                // Each bind installs a new listener holding this row's Bill, so a recycled row
                // reports the bill it currently shows.
                holder.setOnClickListener(new UnpaidBillClickListener(this, bill));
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
        // Other types, including 0, use LoadMoreAdapter's choice.
        return super.getLayoutForViewType(type);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_bill;
    }
}
