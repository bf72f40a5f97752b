/*
 * Configures the inherited handler with notification type 20020 and CardPacketListActivity as its
 * target activity class.
 */
package com.velnevia.community.notifications.handlers;

import com.velnevia.community.ui.CardPacketListActivity;

public class CouponHandler extends OpenActivityHandler {
    public CouponHandler() {
        setActivityClass(CardPacketListActivity.class);
        setType(20020);
    }

}
