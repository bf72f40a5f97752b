/*
 * A Timer task for RegisterActivity's code countdown that sends an empty message 0 to the
 * activity's handler on every scheduled run.
 */
package com.velnevia.community.ui;

import java.util.TimerTask;

/**
 * Runs on the timer thread and only posts a message, so the button text is updated on the
 * handler's thread.
 */
class RegisterCountdownTask extends TimerTask {
    final RegisterActivity activity;

    RegisterCountdownTask(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(0);
    }
}
