/*
 * Shows an array of keyword strings as clickable labels. Each label carries its text as its tag,
 * so one shared listener can read which keyword was tapped from the clicked view.
 */
package com.velnevia.community.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velnevia.community.R;

public class KeywordAdapter extends RecyclerView.Adapter {

	String[] items;
	View.OnClickListener listener;
	public KeywordAdapter(String[] items) {

		this.items = items;
	}
	@Override
	public int getItemCount() {
		return items != null ? items.length : 0;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		return createHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The cast holds because createHolder makes only KeywordViewHolder.
		bindItem((KeywordViewHolder)holder, position);
	}
	public void setListener(View.OnClickListener listener) {
		this.listener = listener;
	}
	public void bindItem(KeywordViewHolder holder, int position) {
		try {
			// setItems does not notify the RecyclerView, so this check covers positions left over
			// from a longer earlier array.
			if (items != null && items.length > position) {
				String text = items[position];
				holder.label.setText(text);
				holder.label.setTag(text);
				// The listener is read at bind time, so one set later reaches only rows bound
				// after that.
				holder.label.setOnClickListener(listener);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	public void setItems(String[] items) {
		this.items = items;
	}
	public KeywordViewHolder createHolder(ViewGroup parent,
			int viewType) {
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_keyword, parent, false);
		return new KeywordViewHolder(itemView);
	}


}
