/*
 * Passes a region label click to the adapter's listener with the position captured at bind time;
 * nothing happens while no listener is set.
 */
package com.velnevia.community.adapter;

import android.view.View;

class RegionClickListener implements  View.OnClickListener {

	final RegionFilterAdapter adapter;
	final int position;

	RegionClickListener(RegionFilterAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	@Override
	public void onClick(View v) {
		if (adapter.listener != null) {
			adapter.listener.onItemClick(v, position);
		}
	}

}
