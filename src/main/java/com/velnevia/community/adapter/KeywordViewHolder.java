/*
 * Finds the keyword label once when the row is created, so binds need no lookup.
 */
package com.velnevia.community.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velnevia.community.R;

public class KeywordViewHolder extends RecyclerView.ViewHolder {
	final TextView label;
	public KeywordViewHolder( View view) {
		super(view);
		label = (TextView) view.findViewById(R.id.item_keyword_text);
	}
}
