/*
 * Opens PicBrowserActivity on a tapped room picture, passing the adapter's original URLs as "pics"
 * and the tapped position as "index". The browser therefore gets the full URL list rather than the
 * thumbnail URLs shown in the grid.
 */
package com.velnevia.community.adapter;

import android.content.Intent;
import android.view.View;

import com.velnevia.community.ui.PicBrowserActivity;

class RoomPicClickListener implements View.OnClickListener {

	final RoomPicsAdapter adapter;
	final int position;

	RoomPicClickListener(RoomPicsAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this.adapter.context,
				PicBrowserActivity.class);
		intent.putExtra("pics", this.adapter.picUrls);
		intent.putExtra("index", this.position);
		this.adapter.context.startActivity(intent);
	}
}
