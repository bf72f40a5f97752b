package com.velnevia.community.ui;

import java.util.TimerTask;

class CountdownTask extends TimerTask {
    final ForgetPasswordActivity activity;

    CountdownTask(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.handler.sendEmptyMessage(0);
    }
}
