/*
 * Keeps one region row's label, divider line and adapter, found once at inflation;
 * RegionFilterAdapter hides the line on the selected row.
 */
package com.velnevia.community.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velnevia.community.R;

public class RegionViewHolder extends RecyclerView.ViewHolder {
	final RegionFilterAdapter adapter;
	public TextView label;
	public View line;
	public RegionViewHolder(RegionFilterAdapter adapter, View view) {
		super(view);
		this.adapter = adapter;
		label = (TextView) view.findViewById(R.id.text_item_region_filter);
		line = view.findViewById(R.id.line_item_region_filter);
	}
}
