/*
 * RecyclerView adapter that shows each StringKeyValue as a checkbox labelled with its value.
 * Binding stores the pair in the box's tag and attaches a SelectionCheckedListener, which passes
 * the pair to the SelectionCallback when the box is checked. The adapter itself keeps no record of
 * which box is checked.
 */
package com.velnevia.community.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velnevia.community.R;
import com.velnevia.community.models.StringKeyValue;

import java.util.ArrayList;

/**
 * Adapter for single selection
 */
public class SingleSelectionAdapter extends RecyclerView.Adapter {

    ArrayList<StringKeyValue> items;
    /**
     * Read by SelectionCheckedListener at click time, so it may be null to ignore selections.
     */
    SelectionCallback listener;

    public SingleSelectionAdapter(ArrayList<StringKeyValue> items, SelectionCallback listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((SingleSelectionViewHolder) holder, position);
    }

    /**
     * bind view with item data
     */
    public void bindItem(SingleSelectionViewHolder vh, int position) {
        try {
            StringKeyValue item = this.items.get(position);
            vh.checkBox.setText(item.getValue());
            // The tag is how SelectionCheckedListener finds the pair, so it must be set before the
            // box can be checked.
            vh.checkBox.setTag(item);
            // A recycled box starts unchecked; the listener left by its earlier bind ignores this.
            vh.checkBox.setChecked(false);
            vh.checkBox.setOnCheckedChangeListener(new SelectionCheckedListener(this));
        } catch (Exception e) {
            // Exceptions during binding, such as a position outside the list, are printed and the
            // row is left partly bound.
            e.printStackTrace();
        }
    }

    public SingleSelectionViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.layout_item_singleselection, parent, false);
        return new SingleSelectionViewHolder(view);
    }
}
