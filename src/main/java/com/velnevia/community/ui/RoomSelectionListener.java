/*
 * Callback through which the details of a chosen room are handed on.
 */
package com.velnevia.community.ui;

import com.velnevia.community.models.RoomInfo;

public interface RoomSelectionListener {

    void onRoomSelected(RoomInfo info);
}
