/*
 * Holds one RecyclerView row and looks up its item_layout child once, at construction, so binding
 * code can reuse it.
 */
package com.velnevia.community.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.velnevia.community.R;

public class ItemViewHolder extends RecyclerView.ViewHolder
{
    final ViewGroup itemLayout;

    public ItemViewHolder(View itemView)
    {
        super(itemView);
        itemLayout = itemView.findViewById(R.id.item_layout);
    }
}
