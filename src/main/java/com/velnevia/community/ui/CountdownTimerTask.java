package com.velnevia.community.ui;

import java.util.TimerTask;

/**
 * Runs on the timer thread and only posts a message, so the button text is updated on the
 * handler's thread.
 */
class CountdownTimerTask extends TimerTask {
    final RegisterActivity activity;

    CountdownTimerTask(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(0);
    }
}
