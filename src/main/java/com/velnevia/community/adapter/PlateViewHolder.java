/*
 * Holds one plate row's label and its adapter, found once when PlateFilterAdapter inflates the
 * row.
 */
package com.velnevia.community.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velnevia.community.R;

public class PlateViewHolder extends RecyclerView.ViewHolder {
	final PlateFilterAdapter adapter;
	public TextView label;
	public PlateViewHolder(PlateFilterAdapter adapter, View view) {
		super(view);
		this.adapter = adapter;
		label = (TextView) view.findViewById(R.id.text_item_plate_filter);
	}
}
