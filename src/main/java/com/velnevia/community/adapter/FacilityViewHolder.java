/*
 * Holds one public-facility row. It looks up the label and icon views once when created, so
 * FacilityAdapter.bindItem can fill them on every bind without searching the view tree.
 */
package com.velnevia.community.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnevia.community.R;

public class FacilityViewHolder extends RecyclerView.ViewHolder {

    final FacilityAdapter adapter;
    public TextView label;
    public ImageView icon;

    public FacilityViewHolder(FacilityAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.label = (TextView) view.findViewById(R.id.text_item_public_facilities);
        this.icon = (ImageView) view.findViewById(R.id.image_item_public_facilities);
    }

}
