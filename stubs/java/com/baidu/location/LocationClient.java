/*
 * Stand-in for the Baidu location SDK's LocationClient (the device's positioning). The device's
 * position is a setting, made by a test or the start command through setLocation; start() reports
 * it once, later on the main thread, to every registered listener; stop() drops a report not yet
 * delivered. With no position set there is no fix and nothing is reported.
 */
package com.baidu.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import stubs.Backend;

public final class LocationClient {
    private static BDLocation setting;

    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    /** Sets the position the device reports (null: none). */
    public static void setLocation(BDLocation location) {
        setting = location;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    /**
     * The option is stored but never read, so a fix comes once per start(); the Baidu client
     * repeats it every scanSpan milliseconds when that is at least 1000.
     */
    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        final BDLocation fix = setting;
        if (fix == null) {
            return;
        }
        Backend.onMain(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(fix);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }
}
