/*
 * Holds one room-picture cell and caches its ImageView when created, so RoomPicsAdapter.bindPic
 * can load into it without looking it up again.
 */
package com.velnevia.community.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.velnevia.community.R;

public class RoomPicViewHolder extends RecyclerView.ViewHolder {

	final RoomPicsAdapter adapter;
	public ImageView picView;

	public RoomPicViewHolder(RoomPicsAdapter adapter, View view) {
		super(view);
		this.adapter = adapter;
		this.picView = (ImageView) view.findViewById(R.id.image_item_rooms_pics);
	}

}
