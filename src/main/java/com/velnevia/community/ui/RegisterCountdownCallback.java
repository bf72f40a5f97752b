/*
 * Handles each tick message that RegisterCountdownTask posts, writing the countdown into the
 * send-code button and counting down RegisterActivity's shared countdown field until it ends at
 * zero.
 */
package com.velnevia.community.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Shows the current value before decrementing, so starting at 60 displays 60 down to 0 over 61
 * messages.
 */
class RegisterCountdownCallback implements Handler.Callback {

    final RegisterActivity activity;

    RegisterCountdownCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Runs on the handler's thread, so changing the button text here is allowed.
        activity.sendCodeButton.setText(activity.countdown + "");
        if (activity.countdown <= 0) {
            // Clamped so later ticks keep it at 0 and call onCountdownEnd again.
            activity.countdown = 0;
            activity.onCountdownEnd();
        } else {
            activity.countdown--;
        }
        // Returning false lets the Handler's own handleMessage run too.
        return false;
    }
}
