/*
 * Handles the two buttons of the logout dialog. The negative button only closes it. The positive
 * button removes the stored user, logs out through UokoSdk, posts message 529 on the EventBus and
 * finishes SystemSettingsActivity.
 */
package com.velnevia.community.ui;

import com.afollestad.materialdialogs.MaterialDialog;
import com.velnevia.community.db.UserDbManager;
import com.velnevia.community.eventbus.EventBus;
import com.velnevia.community.eventbus.EventBusMessage;
import com.velnevia.community.sdk.UokoSdk;

/**
 * Logout confirmation on the settings screen.
 */
class ExitDialogCallback extends MaterialDialog.ButtonCallback {

    final SystemSettingsActivity activity;

    ExitDialogCallback(SystemSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
        dialog.dismiss();
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        // The stored user goes first, so the next start does not log it in again; 529 tells the
        // pages showing user data that the user logged out.
        UserDbManager.getInstance().deleteUser(UokoSdk.ClGetUserInfo());
        UokoSdk.ClUserLogout();
        EventBus.getBus().post(new EventBusMessage(529, null));
        // The dialog is dismissed before finish so that it is not left showing on a closing
        // activity.
        dialog.dismiss();
        activity.finish();
    }
}
