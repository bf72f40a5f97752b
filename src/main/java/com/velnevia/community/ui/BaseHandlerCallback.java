/*
 * Unpacks an event result from a message's data bundle and forwards it to the activity's
 * handleResult. Events 1, 3 and 5 first trigger uploadPushTags. Missing keys default to 0 or an
 * empty string. Returning true marks the message as handled, so the Handler's own handleMessage is
 * not called.
 */
package com.velnevia.community.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class BaseHandlerCallback implements Handler.Callback {
    private final BaseActivity activity;

    BaseHandlerCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message message) {
        Bundle bundle = message.getData();
        int event = bundle.getInt("event", 0);
        int statusCode = bundle.getInt("status_code", 0);
        int errorCode = bundle.getInt("err_no", 0);
        String errorMessage = bundle.getString("err_msg", "");
        switch (event) {
            case 1:
            case 3:
            case 5:
                activity.uploadPushTags();
                break;
        }
        // Runs for every event, including the ones that have just uploaded tags.
        activity.handleResult(event, statusCode, errorCode, errorMessage);
        return true;
    }
}
