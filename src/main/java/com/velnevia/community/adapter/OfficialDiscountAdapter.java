/*
 * LoadMoreAdapter for official discounts. Each data row shows a UDiscovery's discount, name and
 * integral, and its exchange button reports taps with the row position through exchangeListener.
 * How the discount text is built depends on the discount mode.
 */
package com.velnevia.community.adapter;

import android.content.Context;
import android.widget.RadioButton;

import com.velnevia.community.R;
import com.velnevia.community.models.UDiscovery;
import com.velnevia.community.widget.OnItemClickListener;
import com.velnevia.superrecyclerview.adapter.LoadMoreAdapter;
import com.velnevia.superrecyclerview.adapter.CommonViewHolder;
import com.velnevia.superrecyclerview.model.ListItem;

import java.util.List;

public class OfficialDiscountAdapter extends LoadMoreAdapter {

    private Context context;
    OnItemClickListener exchangeListener;

    public OfficialDiscountAdapter(List<ListItem> items, int loadMoreLayout, Context context) {
        super(items, loadMoreLayout);
        this.context = context;
    }

    public void setExchangeListener(OnItemClickListener listener) {
        this.exchangeListener = listener;
    }

    @Override
    public void onBindViewHolder(CommonViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        // items of type 2015063009 carry no discount data
        if (items.get(position).type != 2015063009) {
            UDiscovery uDiscovery = (UDiscovery) items.get(position).data;
            // Mode 1 reads the value in hundredths. For example, 1250 is not a multiple of 100, so
            // it shows as 12.50 with two decimals, while 1200 is shown as value / 100; the unit
            // suffix follows in both cases.
            if(uDiscovery.getDiscountMode() == 1){
            	holder.setText(R.id.text_official_discount_discount,
                        ((uDiscovery.getDiscountValue() % 100 == 0) ? String.valueOf(uDiscovery.getDiscountValue() / 100)
                                : String.format("%.2f", uDiscovery.getDiscountValue() / 100.00)) + "元");
            } else if (uDiscovery.getDiscountMode() == 2) {
                holder.setText(R.id.text_official_discount_discount,
                        ((uDiscovery.getDiscountValue() % 10 == 0) ? String.valueOf(uDiscovery.getDiscountValue() / 10)
                                : String.format("%.1f", uDiscovery.getDiscountValue() / 10.0)) + "折");
            }
            holder.setText(R.id.text_official_discount_name, uDiscovery.getName());
            // Concatenating with the empty string turns the integral into text for setText.
            holder.setText(R.id.text_official_discount_integral, "" + uDiscovery.getIntegral());

            RadioButton button = (RadioButton) holder.getView(R.id.btn_official_discount_exchange);
            // A new listener is set on each bind so the button reports the position of the row it
            // now shows.
            button.setOnClickListener(new DiscountExchangeClickListener(this, position));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_official_discount;
    }
}
