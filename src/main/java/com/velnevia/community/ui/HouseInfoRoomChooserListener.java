/*
 * Starts a room application on the house info screen when a room that can be rented is picked,
 * then logs the room's name.
 */
package com.velnevia.community.ui;

import com.velnevia.community.log.Logger;
import com.velnevia.community.models.RoomInfo;

class HouseInfoRoomChooserListener implements RoomSelectionListener {
    final HouseInfoActivity activity;

    HouseInfoRoomChooserListener(HouseInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRoomSelected(RoomInfo room) {
        if (room != null && room.getIsRental()) {
            // A room id of 0 is sent as an empty string; any other id is sent as its decimal text,
            // so 12 becomes "12".
            activity.applyRoom(room.getRoomId() == 0 ? "" : String.valueOf(room.getRoomId()));
        }
        Logger.info("RoomChooser", room.getRoomName());
    }
}
