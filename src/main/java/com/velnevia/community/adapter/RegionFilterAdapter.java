/*
 * Lists region names for a filter: the selected region gets a white background with its divider
 * hidden, the others grey with the divider shown. Clicks reach the OnItemClickListener through
 * RegionClickListener. setSelectedPosition stores the chosen name, which getSelectedRegion
 * returns, then redraws every row.
 */
package com.velnevia.community.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velnevia.community.R;
import com.velnevia.community.widget.OnItemClickListener;

import java.util.List;

public class RegionFilterAdapter extends RecyclerView.Adapter {

	private int  selectedIndex = -1;
	private String selectedText = "";
	private Context context;
	private List<String> items;
	OnItemClickListener listener;
	public RegionFilterAdapter(Context context, List<String> items) {
		this.context = context;
		this.items = items;
	}
	@Override
	public int getItemCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		return createHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindItem((RegionViewHolder)holder, position);
	}
	public void bindItem(RegionViewHolder holder, int position) {
		String text = items.get(position);
		// Both branches set the background and the line, since a recycled row still has the look
		// of its earlier region.
		if (selectedText == null || !selectedText.equals(text)) {
			holder.label.setBackgroundColor(context.getResources().getColor(R.color.content_grey));
			holder.line.setVisibility(View.VISIBLE);
		} else {
			holder.label.setBackgroundColor(context.getResources().getColor(R.color.white));
			holder.line.setVisibility(View.GONE);
		}
		holder.label.setText(text);
		holder.label.setOnClickListener(new RegionClickListener(this, position));

	}
	public void setListener(OnItemClickListener listener) {
		this.listener = listener;
	}
	public RegionViewHolder createHolder(ViewGroup parent,
			int viewType) {
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_house_region_filter, parent, false);
		return new RegionViewHolder(this, itemView);
	}
	public void setSelectedPosition(int position) {
		if (items != null && position < items.size()) {
			this.selectedIndex = position;
			// bindItem compares this text rather than the index, so rows with the same name
			// highlight together.
			this.selectedText = items.get(position);
			// Every row is redrawn because the earlier selected row must be reset too.
			notifyDataSetChanged();
		}
	}
	public String getSelectedRegion() {
		return selectedText;
	}
}
