/*
 * Shows the update dialog when a message is handled on this handler's looper thread. The dialog is
 * filled from the message bundle's version, note and url strings, under the has_new_version text.
 */
package com.velnevia.community.ui;

import android.os.Handler;
import android.os.Message;

import com.velnevia.community.R;

class VersionUpdateHandler extends Handler {

    final MainActivity activity;

    VersionUpdateHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // A missing bundle key yields null, which is passed on to updateContent unchanged.
        activity.updateDialog.updateContent(
                activity.getString(R.string.has_new_version),
                msg.getData().getString("version"),
                msg.getData().getString("note"),
                msg.getData().getString("url")
        );
        activity.updateDialog.show();
    }
}
