/*
 * Opens a tenant's user data page from the house info screen. Users who are not logged in are sent
 * to LoginActivity instead.
 */
package com.velnevia.community.ui;

import android.view.View;

import com.velnevia.community.models.RoomInfo;

class HouseInfoTenantClickListener implements View.OnClickListener {
    final HouseInfoActivity activity;
    /**
     * memberId and room are captured when the listener is built, so each clickable view needs its
     * own instance.
     */
    final int memberId;
    final RoomInfo room;

    HouseInfoTenantClickListener(HouseInfoActivity activity, int memberId, RoomInfo room) {
        this.activity = activity;
        this.memberId = memberId;
        this.room = room;
    }

    @Override
    public void onClick(View v) {
        if (!activity.userInfo.isLogin) {
            activity.openPage(LoginActivity.class);
        } else {
            // The tenant screen gets the member's id and the renter's sex from the room.
            UserdataActivity.start(activity, memberId, room.getRenterSex());
        }
    }
}
