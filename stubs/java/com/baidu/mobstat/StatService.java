/*
 * Stand-in for the Baidu mobile statistics SDK's StatService (com.baidu.mobstat): records the
 * app's custom events instead of sending them; page sessions and the channel go nowhere.
 */
package com.baidu.mobstat;

import android.content.Context;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class StatService {
    private static final List<String[]> events = new ArrayList<>();

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onResume(Fragment fragment) {
    }

    public static void onPause(Fragment fragment) {
    }

    public static synchronized void onEvent(Context context, String eventId, String label) {
        events.add(new String[]{eventId, label});
    }

    public static void setAppChannel(Context context, String channel, boolean withManifest) {
    }

    /** The events recorded so far, each {eventId, label}. */
    public static synchronized List<String[]> getEvents() {
        return new ArrayList<>(events);
    }
}
