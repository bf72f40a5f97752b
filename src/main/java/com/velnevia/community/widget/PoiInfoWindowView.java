/*
 * Inflates the info-window layout into this frame so that it fills it, and keeps the layout's name
 * and address text views. The address is hidden, and setTitle is the only way to change the text.
 */
package com.velnevia.community.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velnevia.community.R;

class PoiInfoWindowView extends FrameLayout {

    TextView titleView;
    TextView addressView;
    final NearbyPanel panel;

    public PoiInfoWindowView(NearbyPanel container, Context context) {
        super(context);
        this.panel = container;
        initView(context);
    }

    void initView(Context context) {
        // Inflating with a null parent drops the layout root's own layout params; the MATCH_PARENT
        // params below replace them.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_infowindow, null);
        addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        titleView = (TextView) view.findViewById(R.id.liw_name);
        addressView = (TextView) view.findViewById(R.id.liw_address);
        // Only the name is ever filled in, so the address line is removed from the layout instead
        // of showing empty.
        addressView.setVisibility(View.GONE);
    }

    /**
     * titleView is set in initView during construction, so this works on any constructed instance.
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }

}
