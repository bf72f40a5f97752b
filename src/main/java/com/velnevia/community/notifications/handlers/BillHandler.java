/*
 * Configures the inherited handler with notification type 20010 and BillActivity as its target
 * activity class.
 */
package com.velnevia.community.notifications.handlers;

import com.velnevia.community.ui.BillActivity;

public class BillHandler extends OpenActivityHandler {

    public BillHandler() {
        setType(20010);
        setActivityClass(BillActivity.class);
    }
}
