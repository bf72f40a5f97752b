/*
 * Turns detail results for UDiscoveryFragment into event bus messages, so the subscribed tab
 * fragments can update.
 */
package com.velnevia.community.ui;

import com.velnevia.community.eventbus.EventBus;
import com.velnevia.community.eventbus.EventBusMessage;
import com.velnevia.community.helper.ResultCallback;

/**
 * Passes a refreshed detail on to the tab fragments: type 20 (activity or topic) as -19, type 21
 * (coupon) as -20. Failures are dropped.
 */
class UDiscoveryResultCallback implements ResultCallback {
    final UDiscoveryFragment fragment;

    UDiscoveryResultCallback(UDiscoveryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(int code, int type, Object message) {
        if (code != 200) {
            return;
        }
        // Any type other than 20 or 21 is dropped even with code 200; the message object goes on
        // as received.
        if (type == 20) {
            EventBus.getBus().post(new EventBusMessage(-19, message));
        } else if (type == 21) {
            EventBus.getBus().post(new EventBusMessage(-20, message));
        }
    }
}
