/*
 * Holds the views of one tenant info block on the house info screen. Each view is looked up once
 * by id from the given view, so callers can fill the block without calling findViewById again. All
 * view fields are public and are set only in this constructor.
 */
package com.velnevia.community.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnevia.community.R;

public class TenantInfoHolder {
    final HouseInfoActivity activity;
    public View rootView;
    public View baseLayout;
    public View moreLayout;
    public ImageView userImage;
    public TextView nameText;
    public TextView jobText;
    public ImageView sexImage;
    public TextView constellationText;

    public View tagLayout;
    /**
     * Indexed 0 to 4, matching the ids stars_1 to stars_5 in order.
     */
    public ImageView[] starImages;
    /**
     * Indexed 0 to 2, matching the ids tag1 to tag3 in order.
     */
    public Button[] tagButtons;

    public TenantInfoHolder(HouseInfoActivity activity, View view) {
        this.activity = activity;

        // Each lookup returns null when the id is absent from the given view. Each cast assumes
        // the layout's widget type, so a mismatched layout throws ClassCastException here.
        rootView = view.findViewById(R.id.layout_room_tenant_info_root);
        userImage = (ImageView) view.findViewById(R.id.image_room_tenant_info_user);
        nameText = (TextView) view.findViewById(R.id.text_room_tenant_info_name);
        moreLayout = view.findViewById(R.id.layout_room_tenant_info_more);
        constellationText = (TextView) view.findViewById(R.id.text_room_tenant_info_constellation);
        sexImage = (ImageView) view.findViewById(R.id.image_room_tenant_info_sex);
        jobText = (TextView) view.findViewById(R.id.text_room_tenant_info_job);

        baseLayout = view.findViewById(R.id.layout_room_tenant_info_base);
        tagLayout = view.findViewById(R.id.layout_room_tenant_info_tag);
        // The array length of 5 fixes how many stars can be shown; adding a star needs a new slot
        // and a new id lookup.
        starImages = new ImageView[5];
        starImages[0] = (ImageView) view.findViewById(R.id.image_room_tenant_info_stars_1);
        starImages[1] = (ImageView) view.findViewById(R.id.image_room_tenant_info_stars_2);
        starImages[2] = (ImageView) view.findViewById(R.id.image_room_tenant_info_stars_3);
        starImages[3] = (ImageView) view.findViewById(R.id.image_room_tenant_info_stars_4);
        starImages[4] = (ImageView) view.findViewById(R.id.image_room_tenant_info_stars_5);

        // The array length of 3 fixes the number of tag buttons, in the same way as the stars.
        tagButtons = new Button[3];
        tagButtons[0] = (Button) view.findViewById(R.id.btn_room_tenant_info_tag1);
        tagButtons[1] = (Button) view.findViewById(R.id.btn_room_tenant_info_tag2);
        tagButtons[2] = (Button) view.findViewById(R.id.btn_room_tenant_info_tag3);
    }
}
