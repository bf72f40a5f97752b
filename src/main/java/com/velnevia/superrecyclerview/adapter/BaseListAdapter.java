/*
 * Generic RecyclerView adapter that holds a list of items and creates CommonViewHolder rows.
 * onCreateViewHolder asks the subclass for a layout id per view type and inflates it into the
 * parent without attaching it, and binding is left to subclasses. The constructor and setItems
 * turn a null list into an empty one. add, addItems, setItems and clear each notify the
 * RecyclerView of the change they make.
 */
package com.velnevia.superrecyclerview.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<CommonViewHolder> {

    protected List<T> items;

    public BaseListAdapter(List<T> items) {
        this.items = items == null ? new ArrayList<T>() : items;
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public T getItem(int position) {
        return this.items.get(position);
    }

    /**
     * Signals a full data change rather than a single insertion, so every visible row rebinds.
     */
    public void add(T data) {
        if (this.items != null) {
            this.items.add(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Reports only the appended range: with 3 items and 2 new ones, positions 3 and 4 are
     * announced as inserted.
     */
    public void addItems(ArrayList<T> data) {
        if (this.items != null && data != null) {
            int positionStart = this.items.size();
            this.items.addAll(data);
            notifyItemRangeInserted(positionStart, data.size());
        }
    }

    public void setItems(ArrayList<T> data) {
        // This replaces the list instead of filling it, so later changes the caller makes to data
        // show up here. A null list becomes an empty one, as in the constructor.
        clear();
        this.items = data == null ? new ArrayList<T>() : data;
        notifyItemRangeInserted(0, this.items.size());
    }

    /**
     * 获取item layout id
     */
    public abstract int getLayoutForViewType(int viewType);

    public CommonViewHolder createItemViewHolder(ViewGroup viewGroup, int viewType) {
        int layoutId = getLayoutForViewType(viewType);
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, viewGroup, false);
        return new CommonViewHolder(view);
    }

    /**
     * Swaps in a new empty list instead of emptying the old one, so a list the caller handed in
     * keeps its contents; an adapter that is already empty sends no notification.
     */
    public void clear() {
        int itemCount = this.items.size();
        if (itemCount > 0) {
            this.items = new ArrayList<T>();
            notifyItemRangeRemoved(0, itemCount);
        }
    }
}
