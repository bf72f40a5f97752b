/*
 * Decides where the splash screen goes next and then finishes the splash screen so it is left
 * behind.
 */
package com.velnevia.community.ui;

import android.os.Bundle;

class SplashNavigationTask implements Runnable {
    final SplashActivity activity;
    final Class target;

    SplashNavigationTask(SplashActivity activity, Class target) {
        this.activity = activity;
        this.target = target;
    }

    @Override
    public void run() {
        // A target class is passed to MainActivity as a serializable extra under
        // notif_tags_activity instead of being opened directly.
        if (target != null) {
            Bundle extras = new Bundle();
            extras.putSerializable("notif_tags_activity", target);
            activity.navigateWithExtras(MainActivity.class, extras);
        } else {
            // Without a target, the guide opens until the session manager records it as shown for
            // this guide key; after that, the main screen opens.
            if (!activity.sessionManager.isGuideShown("v1.0.0")) {
                activity.navigateTo(GuideActivity.class);
            } else {
                activity.navigateTo(MainActivity.class);
            }
        }
        activity.finish();
    }
}
