/*
 * RecyclerView adapter for room pictures. The constructor maps each given URL through
 * ImageUtils.getThumbnailUrl once, and the cells load those resolved URLs. Tapping a cell opens
 * the picture browser at that index through RoomPicClickListener, which reads the untouched URLs
 * from picUrls.
 */
package com.velnevia.community.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnevia.community.R;
import com.velnevia.community.helper.ImageUtils;

/**
 * Adapter for room pictures
 */
public class RoomPicsAdapter extends RecyclerView.Adapter {

	Context context;
	String[] picUrls;
	/**
	 * Same length and order as picUrls; left null when no pictures are given.
	 */
	private String[] resolvedUrls;

	public RoomPicsAdapter(Context context, String[] picUrls) {
		this.context = context;
		this.picUrls = picUrls;
		// resolve pic urls
		if (this.picUrls != null && this.picUrls.length > 0) {
			this.resolvedUrls = new String[this.picUrls.length];
			for (int i = 0; i < this.picUrls.length; i++) {
				this.resolvedUrls[i] = ImageUtils.getThumbnailUrl(context,
						this.picUrls[i]);
			}
		}

	}

	@Override
	public int getItemCount() {
		// With no pictures, one cell is still reported, so the list shows a single empty
		// placeholder cell.
		return (this.resolvedUrls != null && this.resolvedUrls.length > 0) ? this.resolvedUrls.length
				: 1;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createPicHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindPic((RoomPicViewHolder) holder, position);
	}

	/**
	 * bind view with item data
	 */
	public void bindPic(RoomPicViewHolder vh, int position) {
		// Only the first resolved URL is checked. If it is present, each position is loaded and
		// made clickable; otherwise the cell stays empty and has no click handler.
		if (this.resolvedUrls != null && this.resolvedUrls.length > 0
				&& this.resolvedUrls[0] != null
				&& this.resolvedUrls[0].length() > 0) {
			ImageLoader.getInstance().displayImage(
					this.resolvedUrls[position], vh.picView);
			vh.picView.setOnClickListener(new RoomPicClickListener(this,
					position));
		}
	}

	public RoomPicViewHolder createPicHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.layout_item_room_pics, parent, false);
		return new RoomPicViewHolder(this, view);
	}
}
