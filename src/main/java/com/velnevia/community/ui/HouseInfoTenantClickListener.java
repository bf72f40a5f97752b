package com.velnevia.community.ui;

import android.view.View;

import com.velnevia.community.models.RoomInfo;

class HouseInfoTenantClickListener implements View.OnClickListener {
    final HouseInfoActivity activity;
    final int position;
    final RoomInfo room;

    HouseInfoTenantClickListener(HouseInfoActivity activity, int position, RoomInfo room) {
        this.activity = activity;
        this.position = position;
        this.room = room;
    }

    @Override
    public void onClick(View v) {
        // A logged-out user is sent to login instead of the user data screen.
        if (!activity.userInfo.isLogin) {
            activity.openPage(LoginActivity.class);
        } else {
            // The tenant screen gets this row's position and the renter's sex from the room.
            UserdataActivity.start(activity, position, room.getRenterSex());
        }
    }
}
