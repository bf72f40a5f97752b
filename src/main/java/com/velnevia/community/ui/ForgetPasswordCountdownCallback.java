/*
 * Handles each tick that ForgetPasswordCountdownTask posts: it shows countdownValue on codeButton,
 * lowers it by one, and calls resetCountdown at zero.
 */
package com.velnevia.community.ui;

import android.os.Handler;
import android.os.Message;

class ForgetPasswordCountdownCallback implements Handler.Callback {
    final ForgetPasswordActivity activity;

    ForgetPasswordCountdownCallback(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message message) {
        // The value is shown before it is lowered, so a count starting at 60 shows 60 on the first
        // tick.
        this.activity.codeButton.setText("" + this.activity.countdownValue);
        if(this.activity.countdownValue <= 0) {
            this.activity.countdownValue = 0;
            this.activity.resetCountdown();
        } else {
            --this.activity.countdownValue;
        }

        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
