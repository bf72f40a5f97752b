/*
 * Runs on a Timer thread and only posts message 0 to activity.handler, so the countdown's view
 * updates happen on that handler's thread.
 */
package com.velnevia.community.ui;

import java.util.TimerTask;

class ForgetPasswordCountdownTask extends TimerTask {
    final ForgetPasswordActivity activity;

    ForgetPasswordCountdownTask(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.handler.sendEmptyMessage(0);
    }
}
