/*
 * Turns any notification into opening one activity; the payload is ignored. When the app is in the
 * foreground, handleNotification starts activityClass directly; otherwise it starts SplashActivity
 * and passes the target class as the notif_tags_activity extra. setActivityClass must be called
 * before a notification arrives, or the intent has no class to open.
 */
package com.velnevia.community.notifications.handlers;

import android.content.Context;
import android.content.Intent;

import com.velnevia.community.notifications.AppForegroundUtil;
import com.velnevia.community.ui.SplashActivity;

public abstract class OpenActivityHandler implements NotificationHandler {

    private Class activityClass;
    private int type;

    private void openActivity(Context context) {
        Intent intent = new Intent();
        if (AppForegroundUtil.isAppInForeground(context)) {
            intent.setClass(context, activityClass);
        } else {
            intent.setClass(context, SplashActivity.class);
            intent.putExtra("notif_tags_activity", activityClass);
        }
        // NEW_TASK lets startActivity work from a context that is not an activity; CLEAR_TOP
        // removes any activities above an existing instance of the started one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setActivityClass(Class activityClass) {
        this.activityClass = activityClass;
    }

    @Override
    public void handleNotification(Context context, Object notification) {
        openActivity(context);
    }

}
