/*
 * Lists plate names for a filter, colouring the selected one with the main colour and the rest
 * black. Clicks go through PlateClickListener to the OnItemClickListener, and setSelectedPosition
 * records the choice and redraws. The selection is kept as text, so getSelectedDistrict returns
 * that name, and highlighting follows the name even after the list is replaced.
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

public class PlateFilterAdapter extends RecyclerView.Adapter {

	private int  selectedIndex = -1;
	private String selectedText = "";
	private Context context;
	private List<String> items;
	OnItemClickListener listener;
	public PlateFilterAdapter(Context context, List<String> items) {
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
		bindItem((PlateViewHolder)holder, position);
	}
	public void bindItem(PlateViewHolder holder, int position) {
		String text = items.get(position);
		// Matching is by text, so every row with an equal name is highlighted.
		if (selectedText == null || !selectedText.equals(text)) {
			holder.label.setTextColor(context.getResources().getColor(R.color.content_black));
		} else {
			holder.label.setTextColor(context.getResources().getColor(R.color.uoko_main));
		}
		holder.label.setText(text);
		holder.label.setOnClickListener(new PlateClickListener(this, position));

	}
	public void setListener(OnItemClickListener listener) {
		this.listener = listener;
	}
	public void replaceItems(List<String> newItems) {
		// The list is changed in place, so the list given to the constructor changes too; no
		// notify call is made here.
		items.clear();
		items.addAll(newItems);
	}
	public PlateViewHolder createHolder(ViewGroup parent,
			int viewType) {
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_house_plate_filter, parent, false);
		return new PlateViewHolder(this, itemView);
	}
	public void setSelectedPosition(int position) {
		// A position at or past the end leaves the selection and display unchanged.
		if (items != null && position < items.size()) {
			this.selectedIndex = position;
			this.selectedText = items.get(position);
			notifyDataSetChanged();
		}
	}
	public void clearItems() {
		items.clear();
	}
	public String getSelectedDistrict() {
		return selectedText;
	}

}
