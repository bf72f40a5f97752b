/*
 * Holds one option row and looks up its CheckBox once at creation, so
 * SingleSelectionAdapter.bindItem can set text, tag, state and listener directly.
 */
package com.velnevia.community.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.velnevia.community.R;

public class SingleSelectionViewHolder extends RecyclerView.ViewHolder {

    final CheckBox checkBox;

    public SingleSelectionViewHolder(View view) {
        super(view);
        this.checkBox = (CheckBox) view.findViewById(R.id.item_singleselection_box);
    }

}
