/*
 * Caches the child views of one room-info layout, so each widget is found once, when the holder is
 * built. The constructor resolves every field by id from the passed view, and callers then fill
 * the fields directly. It is a plain object, not a RecyclerView.ViewHolder, although it holds a
 * nested RecyclerView for pictures.
 */
package com.velnevia.community.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnevia.community.R;

public class HouseInfoViewHolder {

    public View baseLayout;
    public ImageView avatar;
    public TextView nameText;
    public TextView priceText;

    /**
     * Each cast needs its id to resolve to a widget of the matching type, or construction throws
     * ClassCastException; an id that is absent leaves the field null.
     */
    public CheckBox arrowCheck;

    public View moreLayout;
    public TextView bayWindowText;
    public TextView balconyText;
    public TextView independentToiletText;
    public TextView peopleNumText;
    public TextView airConditionerText;
    public TextView checkInTimeText;
    public TextView areaText;

    /**
     * The holder only looks this view up; the caller must give it a layout manager and adapter
     * before it can show anything.
     */
    public RecyclerView picsRecycler;

    final HouseInfoActivity activity;

    public HouseInfoViewHolder(HouseInfoActivity activity, View view) {
        this.activity = activity;
        avatar = (ImageView) view.findViewById(R.id.image_room_info_user);
        nameText = (TextView) view.findViewById(R.id.text_room_info_name);
        priceText = (TextView) view.findViewById(R.id.text_room_info_price);

        arrowCheck = (CheckBox) view.findViewById(R.id.check_room_info_arrow);

        baseLayout = view.findViewById(R.id.layout_room_info_base);
        moreLayout = view.findViewById(R.id.layout_room_info_more);

        bayWindowText = (TextView) view.findViewById(R.id.text_room_info_bay_window);
        balconyText = (TextView) view.findViewById(R.id.text_room_info_balcony);
        independentToiletText = (TextView) view.findViewById(R.id.text_room_info_independent_toilet);
        peopleNumText = (TextView) view.findViewById(R.id.text_room_info_people_num);
        airConditionerText = (TextView) view.findViewById(R.id.text_room_info_air_conditioner);
        checkInTimeText = (TextView) view.findViewById(R.id.text_room_info_check_in_time);
        areaText = (TextView) view.findViewById(R.id.text_room_info_area);

        picsRecycler = (RecyclerView) view.findViewById(R.id.recycler_room_info_pics);
    }
}
