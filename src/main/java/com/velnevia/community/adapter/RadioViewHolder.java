/*
 * Holds the RadioGroup found in the inflated row layout, which RadioGroupAdapter fills with
 * buttons on each bind.
 */
package com.velnevia.community.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;

import com.velnevia.community.R;

public class RadioViewHolder extends RecyclerView.ViewHolder {

    final RadioGroup radioGroup;

    public RadioViewHolder(View itemView) {
        super(itemView);
        this.radioGroup = (RadioGroup) itemView.findViewById(R.id.item_radiogroup);

    }
}
