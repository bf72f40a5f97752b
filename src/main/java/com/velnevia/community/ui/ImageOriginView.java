/*
 * A frame layout that inflates a three-button panel (camera, album, cancel) and reports the tapped
 * button to an IndexCallback as 1, 2 or 3. The panel comes from a default layout resource, or from
 * a layout the caller passes to the two-argument constructor.
 */
package com.velnevia.community.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.velnevia.community.R;

public class ImageOriginView extends FrameLayout implements View.OnClickListener {
	
	View contentView;
	IndexCallback selectedListener;  // 1:camara, 2: album, 3: cancel

	public ImageOriginView(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * The given layout must contain all three button ids, because inflateLayout attaches a click
	 * listener to each one.
	 */
	public ImageOriginView(Context context, int layoutId) {
		super(context);
		inflateLayout(context, layoutId);
	}
	
	public ImageOriginView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public ImageOriginView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	private void initView(Context context) {
		inflateLayout(context, R.layout.layout_view_image_origin);
	}
	
	private void inflateLayout(Context context, int layoutId) {
		// Inflated without a parent, then added to this view so that it fills it in both
		// directions.
		contentView = LayoutInflater.from(context).inflate(layoutId, null);
		this.contentView.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		contentView.findViewById(R.id.image_origin_camara).setOnClickListener(this);
		contentView.findViewById(R.id.image_origin_album).setOnClickListener(this);
		contentView.findViewById(R.id.image_origin_cancel).setOnClickListener(this);
		this.addView(contentView);
	}

	@Override
	public void onClick(View v) {
		// Any other view id leaves choice at 0, so nothing is reported; a tap with no listener set
		// is dropped as well.
		int choice = 0;
		int id = v.getId();
		if (id == R.id.image_origin_album) {
			choice = 2;
		} else if (id == R.id.image_origin_camara) {
			choice = 1;
		} else if (id == R.id.image_origin_cancel) {
			choice = 3;
		}
		if (selectedListener != null && choice > 0) {
			selectedListener.onSelected(choice);
		}
	}
	
	public void setImageOriginSelectedListener(IndexCallback listener) {
		this.selectedListener =listener;
	}

}
