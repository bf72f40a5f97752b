/*
 * RecyclerView adapter for a list of CodeTextPair entries, each shown as a label with an icon in
 * the public-facilities item layout. onCreateViewHolder and onBindViewHolder only delegate to
 * createItemHolder and bindItem, which do the inflating and filling.
 */
package com.velnevia.community.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velnevia.community.R;

import java.util.List;

/**
 * Adapter for public facilities
 */
public class FacilityAdapter extends RecyclerView.Adapter {

    private List<CodeTextPair> items;

    public FacilityAdapter(List<CodeTextPair> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((FacilityViewHolder) holder, position);
    }

    /**
     * bind view with item data
     */
    public void bindItem(FacilityViewHolder vh, int position) {
        vh.label.setText(this.items.get(position).text);
        // The pair's code is used directly as a drawable resource ID, so it must name a valid
        // drawable.
        vh.icon.setImageResource(this.items.get(position).code);
    }

    public FacilityViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches item views itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_item_public_facilities, parent, false);
        return new FacilityViewHolder(this, view);
    }
}
